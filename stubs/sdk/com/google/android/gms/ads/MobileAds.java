/* Stand-in for the Google Mobile Ads SDK class of this name: initialization does nothing. */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
        // Nothing to set up: no ads are ever served.
    }
}
