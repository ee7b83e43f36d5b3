package com.ralnevo.privateme.business.inappbilling;

/**
 * Exception thrown when something went wrong with in-app billing. An IabException has an
 * associated IabResult (an error).
 */
public class IabException extends Exception
{
    IabResult mResult;

    private IabException(IabResult r)
    {
        this(r, null);
    }

    public IabException(int response, String message)
    {
        this(new IabResult(response, message));
    }

    private IabException(IabResult r, Exception cause)
    {
        // The result's message becomes the exception message, and the result stays available
        // through mResult.
        super(r.message, cause);
        mResult = r;
    }

    public IabException(int response, String message, Exception cause)
    {
        this(new IabResult(response, message), cause);
    }

}
