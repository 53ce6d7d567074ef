/*
 * ValueHolder carrying a nullable string and a millisecond timeout; unlike its siblings it exposes
 * enabled, and isEnabled always returns true since the constructor fixes it.
 */
package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.Nullable;

public final class TextResultB extends ValueHolder {
    @Nullable
    public final String value;
    public final long timeoutMillis;
    public final boolean enabled;

    public TextResultB(String text, long j) {
        this.value = text;
        this.timeoutMillis = j;
        this.enabled = true;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

}
