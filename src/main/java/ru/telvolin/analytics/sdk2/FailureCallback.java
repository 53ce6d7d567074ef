/*
 * Ends a pending geocode wait when the task fails: the exception is not inspected, a failure is
 * logged through GeocoderImpl, and the waiting continuation gets null, the same path
 * CancelCallback takes.
 */
package ru.telvolin.analytics.sdk2;

public final class FailureCallback implements com.google.android.gms.tasks.OnFailureListener {
    public final kotlinx.coroutines.CancellableContinuation completer;
    public final GeocoderImpl owner;

    public FailureCallback(kotlinx.coroutines.CancellableContinuation continuation, GeocoderImpl geocoderImpl) {
        this.owner = geocoderImpl;
        this.completer = continuation;
    }

    @Override
    public final void onFailure(Exception exc) {
        this.owner.getClass();
        GeocoderImpl.logGeocodeFailure("");
        CancellableContinuationsKt.resumeIfActive(this.completer, null);
    }

}
