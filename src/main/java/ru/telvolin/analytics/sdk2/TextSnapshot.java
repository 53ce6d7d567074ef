/*
 * Immutable ValueHolder holding a nullable string and a long timestamp; only the string comes back
 * from getValue, and initialized is always true.
 */
package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.Nullable;

public final class TextSnapshot extends ValueHolder {
    @Nullable
    public final String value;
    public final long timestamp;
    public final boolean initialized = true;

    public TextSnapshot(String str, long j) {
        this.value = str;
        this.timestamp = j;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }
}
