/* Stand-in for the Google Play services interface of this name: anything that carries a Status. */
package com.google.android.gms.common.api;

public interface Result {

    Status getStatus();
}
