/* Stand-in for the Twitter Kit class of this name: a plain session object. */
package com.twitter.sdk.android.core;

public class TwitterSession {
}
