/*
 * Sends every uncaught coroutine failure to the owner's event sender as an error report, instead
 * of letting it reach the thread's default handler.
 */
package ru.telvolin.analytics.sdk2;

import coroutine.ExceptionHandler;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

public final class ErrorReportingHandler extends AbstractCoroutineContextElement implements ExceptionHandler {
    public final AnalyticsDependencies owner;

    public ErrorReportingHandler(ExceptionHandler.Key key, AnalyticsDependencies owner) {
        super(key);
        this.owner = owner;
    }

    /**
     * The sender is fetched from owner.eventSender on each failure, not when the handler is built,
     * and the context argument is not used.
     */
    @Override
    public void handleException(@NotNull CoroutineContext context, @NotNull Throwable exception) {
        ((EventSender) this.owner.eventSender.getValue()).sendError(exception);
    }
}
