package ru.telvolin.analytics.sdk2;

import android.location.Location;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The location and both coordinates may be null. getLocationState may also return null.
 */
public interface LocationProvider {
    @Nullable
    Object onLocation(@Nullable Location location, @NotNull ConsentState consentState);

    @Nullable
    Object onCoordinates(@Nullable Double d, @Nullable Double d2, @NotNull CoordinatesContinuation continuation);

    @Nullable
    AddressWrapper getLocationState();
}
