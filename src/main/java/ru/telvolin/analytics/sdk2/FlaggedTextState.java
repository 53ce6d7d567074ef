/*
 * Immutable ValueHolder pairing a nullable string with a long timestamp; getValue returns the
 * string, and isInitialized always reports true because the flag is fixed.
 */
package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.Nullable;

public final class FlaggedTextState extends ValueHolder {
    @Nullable
    public final String value;
    public final long timestamp;
    public final boolean initialized = true;

    public FlaggedTextState(String str, long j) {
        this.value = str;
        this.timestamp = j;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    public final boolean isInitialized() {
        return this.initialized;
    }
}
