/* Stand-in for the Google Play services class of this name: a result handed to a callback when it is set. */
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {

    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
