package com.ralnevo.privateme.business.inappbilling;

/**
 * Represents the result of an in-app billing operation.
 * A result is composed of a response code (an integer) and possibly a
 * message (String). You can get the message by calling
 * {@link #getMessage()}. You can also inquire whether a result is a
 * success or a failure by calling {@link #isSuccess()} and {@link #isFailure()}.
 */
public final class IabResult {
    int response;
    String message;
    
    /**
     * A null or blank message is replaced by the response description alone. Any other message
     * gets the description appended in parentheses.
     */
    public IabResult(int response, String message) {
        this.response = response;
        if (message == null || message.trim().length() == 0) {
            this.message = IabHelper.getResponseDesc(response);
        }
        else {
            this.message = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
        }
    }
    public final String getMessage() { return message; }
    /**
     * Only response code 0 counts as success. Every other code is a failure.
     */
    public final boolean isSuccess() { return response == 0; }
    public final boolean isFailure() { return !isSuccess(); }
    @Override
    public final String toString() { return "IabResult: " + message; }
}
