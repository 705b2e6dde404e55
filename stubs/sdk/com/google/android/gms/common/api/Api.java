/* Stand-in for the Google Play services class of this name: a plain token naming an API with options of type O. */
package com.google.android.gms.common.api;

public class Api<O> {
}
