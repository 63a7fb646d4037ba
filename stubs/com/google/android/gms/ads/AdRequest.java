// Stand-in for Google Mobile Ads (not served by any registry here): a request carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {
    /** The SDK's "no fill" error code, the answer to every request here. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /**
     * This Builder takes no settings, unlike Google's.
     */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
