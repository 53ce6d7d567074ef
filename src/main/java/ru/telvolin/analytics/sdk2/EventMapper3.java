/*
 * Converts a public-API Event into the SDK's InternalEvent form; the result is declared non-null.
 */
package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.NotNull;

import ru.telvolin.analytics.sdk2.publicapi.event.Event;

public interface EventMapper3 {
    @NotNull
    InternalEvent map(@NotNull Event event);
}
