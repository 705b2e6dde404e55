/* Stand-in for the Facebook SDK class of this name: initialization does nothing. */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        // Nothing to set up: sign-in is local.
    }
}
