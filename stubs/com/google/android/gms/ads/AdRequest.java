// Stand-in for the AdMob SDK (com.google.android.gms.ads.AdRequest): a request the stand-in
// loaders accept; it carries nothing and reaches no network.
package com.google.android.gms.ads;

public final class AdRequest {

    /** The stand-in's answer when it has no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
