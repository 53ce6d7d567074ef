/*
 * Reads and writes a whole SessionEntity through suspending calls in continuation form.
 */
package ru.telvolin.analytics.sdk2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SessionSource {
    @Nullable
    Object getSession(@NotNull Continuation<? super SessionEntity> continuation);

    @Nullable
    Object saveSession(@NotNull SessionEntity sessionEntity, @NotNull Continuation<? super Unit> continuation);

}
