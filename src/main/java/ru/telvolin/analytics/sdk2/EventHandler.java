/*
 * Suspending handler in continuation form whose result type is left as Object.
 */
package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EventHandler {
    @Nullable
    Object handle(@NotNull kotlin.coroutines.Continuation<Object> stateContinuation);
}
