// Part of the AdMob SDK stand-in (not an AdMob class): says how the stand-in AdLoader and
// InterstitialAd answer a load, and counts the interstitials shown. Only tests change or read it;
// the app never does. No network is ever reached.
package com.google.android.gms.ads;

public final class StandInAds {

    /** A native load answers with an app install ad (when the loader asked for that format). */
    public static final int ANSWER_APP_INSTALL = 1;
    /** A native load answers with a content ad (when the loader asked for that format). */
    public static final int ANSWER_CONTENT = 2;
    /** Every load fails with {@link AdRequest#ERROR_CODE_NO_FILL}. */
    public static final int ANSWER_NO_FILL = 3;

    private static volatile int answer = ANSWER_APP_INSTALL;
    private static volatile int interstitialsShown;

    private StandInAds() {
    }

    public static void setAnswer(int newAnswer) {
        answer = newAnswer;
    }

    public static int getAnswer() {
        return answer;
    }

    public static int getInterstitialsShown() {
        return interstitialsShown;
    }

    public static void reset() {
        answer = ANSWER_APP_INSTALL;
        interstitialsShown = 0;
    }

    static void interstitialShown() {
        interstitialsShown++;
    }
}
