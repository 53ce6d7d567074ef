/*
 * ValueHolder that wraps a nullable string with a timestamp. loaded is always true, and a null
 * value makes getValueOrDefault return "-2".
 */
package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.Nullable;

public final class StringValue2 extends ValueHolder {
    public final long timestamp;
    public final boolean loaded;
    @Nullable
    public final String value;

    public StringValue2(String value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
        this.loaded = true;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

}
