/*
 * ValueHolder carrying a nullable string and a millisecond timeout; getValue returns the string,
 * and the final enabled flag is always true.
 */
package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.Nullable;

public final class TextResultA extends ValueHolder {
    @Nullable
    public final String value;
    public final long timeoutMillis;
    public final boolean enabled;

    public TextResultA(String text, long j) {
        this.value = text;
        this.timeoutMillis = j;
        this.enabled = true;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

}
