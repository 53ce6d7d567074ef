/*
 * Receives location updates either as an Android Location or as two nullable Double values. Both
 * update calls suspend, and getLocationState exposes an AddressWrapper that may be null.
 */
package ru.telvolin.analytics.sdk2;

import android.location.Location;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LocationProvider {
    @Nullable
    Object onLocation(@Nullable Location location, @NotNull Continuation<? super Unit> consentState);

    @Nullable
    Object onCoordinates(@Nullable Double d, @Nullable Double d2, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    AddressWrapper getLocationState();
}
