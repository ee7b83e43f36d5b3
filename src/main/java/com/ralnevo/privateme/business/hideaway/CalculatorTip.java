package com.ralnevo.privateme.business.hideaway;

/**
 * The tip line of the calculator in password setting mode (the second text under the input).
 */
public final class CalculatorTip {

    /**
     * Called when the tip goes back to its default text.
     */
    public interface OnResetListener {
        /**
         * Takes no arguments; the listener learns only that the reset happened.
         */
        void onReset();
    }
}
