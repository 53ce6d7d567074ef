/*
 * Immutable ValueHolder pairing a nullable Long with a long timestamp; getValue returns the Long,
 * or null if none was given, and initialized is always true.
 */
package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.Nullable;

public final class LongState extends ValueHolder {
    @Nullable
    public final Long value;
    public final long timestamp;
    public final boolean initialized = true;

    public LongState(Long l, long j) {
        this.value = l;
        this.timestamp = j;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }
}
