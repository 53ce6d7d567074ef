/*
 * Exposes an event's data: name, type and timestamp are required, while session id, flags and
 * extras may be null; apply suspends in continuation form.
 */
package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EventPayloadSource {
    @Nullable
    String getSessionId();

    @Nullable
    Boolean getActive();

    @Nullable
    Boolean getEnabled();

    @Nullable
    Object apply(@NotNull kotlin.coroutines.Continuation<Object> collectContinuation);

    long getTimestamp();

    @NotNull
    String getName();

    @NotNull
    String getType();

    @Nullable
    Object getExtras();

}
