/* Stand-in for the Twitter Kit class of this name: built from a consumer key and secret, which are not used. */
package com.twitter.sdk.android.core;

public final class TwitterAuthConfig {

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
