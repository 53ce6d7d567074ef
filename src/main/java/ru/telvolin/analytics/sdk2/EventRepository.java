/*
 * Suspending store of BlockedRequest records keyed by a string id: save writes one, findById reads
 * one back, deleteById removes one, each completing through its Continuation.
 */
package ru.telvolin.analytics.sdk2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EventRepository {
    @Nullable
    Object save(@NotNull BlockedRequest blockedRequest, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object findById(@NotNull String str, @NotNull Continuation<? super BlockedRequest> continuation);

    @Nullable
    Object deleteById(@NotNull String str, @NotNull Continuation<? super Unit> continuation);

}
