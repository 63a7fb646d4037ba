// Stand-in for Audience Network (not served by any registry here): a plain View; no banner ever
// loads.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** Loads nothing: there is no ad service. */
    public void loadAd() {
    }

    public void destroy() {
    }
}
