/*
 * Immutable ValueHolder of a nullable string plus a long timestamp; getValue yields the string,
 * and the initialized flag is always true.
 */
package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.Nullable;

public final class TextState extends ValueHolder {
    @Nullable
    public final String value;
    public final long timestamp;
    public final boolean initialized = true;

    public TextState(String str, long j) {
        this.value = str;
        this.timestamp = j;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }
}
