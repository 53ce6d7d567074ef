/*
 * Declares a suspending handler that takes an internal event and yields a nullable result of any
 * type through the continuation.
 */
package ru.telvolin.analytics.sdk2;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ActionHandler {
    @Nullable
    Object handle(@NotNull InternalEvent internalEvent, @NotNull Continuation<? super Object> consentStateListener);
}
