/*
 * Contract for an object that exposes a nullable id, name and init payload, with callbacks for a
 * new name, a new payload and a flags value.
 */
package ru.telvolin.analytics.sdk2;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EventSink {
    @Nullable
    Long getId();

    @Nullable
    String getName();

    @Nullable
    InitInfo getPayload();

    @Nullable
    Unit onName(@NotNull String name);

    @Nullable
    Unit onPayload(@NotNull InitInfo payload);

    @Nullable
    Boolean onFlag(long flags);
}
