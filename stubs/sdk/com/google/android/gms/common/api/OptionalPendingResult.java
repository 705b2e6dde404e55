/* Stand-in for the Google Play services class of this name: a PendingResult that may already be done. */
package com.google.android.gms.common.api;

public abstract class OptionalPendingResult<R extends Result> extends PendingResult<R> {
}
