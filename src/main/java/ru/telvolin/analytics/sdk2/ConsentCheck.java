/*
 * Suspending consent check in continuation form; it returns either its result or the coroutine
 * suspension marker.
 */
package ru.telvolin.analytics.sdk2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ConsentCheck {
    @Nullable
    Object check(boolean z, @NotNull Continuation<? super Unit> consentState);

}
