/*
 * Suspending lookup in continuation form that turns a GeoPoint2 into an AddressWrapper.
 */
package ru.telvolin.analytics.sdk2;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ResultResolver {
    @Nullable
    Object resolve(@NotNull GeoPoint2 geoPoint2, @NotNull Continuation<? super AddressWrapper> continuation2);

}
