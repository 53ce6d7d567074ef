/*
 * A Transmitter that discards every event: construction only logs a verbose message, and transmit
 * finishes at once with Unit.
 */
package ru.telvolin.analytics.sdk2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.telvolin.analytics.sdk2.logger.Logger;

public final class EmptyController implements Transmitter {
    public EmptyController() {
        Logger.v("MA_EMITTER", "Init empty controller");
    }

    @Override // ru.telvolin.analytics.sdk2.Transmitter
    @Nullable
    public final Object transmit(@NotNull InternalEvent internalEvent, @NotNull Continuation<? super Unit> consentStateListener) {
        // Returns Unit directly without suspending, so callers resume immediately and the event
        // goes nowhere.
        return Unit.INSTANCE;
    }
}
