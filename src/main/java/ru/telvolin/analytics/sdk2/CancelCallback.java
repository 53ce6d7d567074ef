/*
 * Ends a pending geocode wait when the task is cancelled: it logs a failure through GeocoderImpl
 * and passes null to the waiting continuation, the same path FailureCallback takes, so both
 * outcomes look alike to the caller.
 */
package ru.telvolin.analytics.sdk2;

public final class CancelCallback implements com.google.android.gms.tasks.OnCanceledListener {
    public final kotlinx.coroutines.CancellableContinuation completer;
    public final GeocoderImpl owner;

    public CancelCallback(kotlinx.coroutines.CancellableContinuation continuation, GeocoderImpl geocoderImpl) {
        this.owner = geocoderImpl;
        this.completer = continuation;
    }

    @Override
    public final void onCanceled() {
        this.owner.getClass();
        GeocoderImpl.logGeocodeFailure("");
        CancellableContinuationsKt.resumeIfActive(this.completer, null);
    }

}
