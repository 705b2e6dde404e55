/* Stand-in for the Google Play services class of this name: a plain value passed to connection-failure listeners. */
package com.google.android.gms.common;

public class ConnectionResult {
}
