/*
 * Tracking lifecycle: start and stop are plain calls, while device snapshots and session data,
 * each possibly null, are handled by suspending calls.
 */
package ru.telvolin.analytics.sdk2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TrackingController {
    void start();

    void stop();

    @Nullable
    Object handleEvent(@Nullable DeviceSnapshot deviceSnapshot, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object handleSession(@Nullable SessionData session, @NotNull Continuation<? super Unit> continuation);

}
