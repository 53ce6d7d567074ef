/*
 * Builds emitter objects from an Event2: a basic one from an int, and a configured one from two
 * ints, a flag and a list of events.
 */
package ru.telvolin.analytics.sdk2;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface StreamFactory {
    @NotNull
    RichEmitterError createStream(@NotNull Event2 tag, int i);

    @NotNull
    TimedEvent createStreamWithOptions(@NotNull Event2 tag, int i, int i2, boolean z, @NotNull List<SessionWithRemovedEvent> list);
}
