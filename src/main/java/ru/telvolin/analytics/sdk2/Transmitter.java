/*
 * Sends one InternalEvent through a suspending call in continuation form that completes with Unit.
 */
package ru.telvolin.analytics.sdk2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Transmitter {
    @Nullable
    Object transmit(@NotNull InternalEvent internalEvent, @NotNull Continuation<? super Unit> consentStateListener);

}
