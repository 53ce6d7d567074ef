/*
 * Logs every uncaught coroutine failure it receives under the MA_ANR_WATCHDOG tag and does not
 * rethrow it, so a failing coroutine that carries this element is written to the log instead of
 * going to the thread's default handler.
 */
package ru.telvolin.analytics.sdk2;

import kotlinx.coroutines.CoroutineExceptionHandler;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

import ru.telvolin.analytics.sdk2.logger.Logger;

public final class AnrExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    /**
     * The caller supplies the context key, and the element is found in a coroutine context only
     * under that key.
     */
    public AnrExceptionHandler(CoroutineExceptionHandler.Key key) {
        super(key);
    }

    @Override
    public void handleException(@NotNull CoroutineContext context, @NotNull Throwable exception) {
        Logger.e("MA_ANR_WATCHDOG", "Error on trackAnrError", exception);
    }

}
