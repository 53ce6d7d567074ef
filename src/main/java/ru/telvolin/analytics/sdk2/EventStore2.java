/*
 * Suspending load and save operations, each producing an Installation through the supplied
 * continuation.
 */
package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EventStore2 {
    @Nullable
    Object load(@NotNull kotlin.coroutines.Continuation<? super Installation> syncWorkerContinuation);

    @Nullable
    Object save(@NotNull kotlin.coroutines.Continuation<? super Installation> syncWorkerContinuation);
}
