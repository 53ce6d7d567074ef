/*
 * Holds an Integer result that may be null, together with a timestamp; isComplete is true for
 * every instance, since the only constructor sets it.
 */
package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.Nullable;

public final class IntegerResult extends ValueHolder {
    @Nullable
    public final Integer integer;
    public final long timestamp;
    public final boolean isComplete;

    @Override
    @Nullable
    public final Integer getValue() {
        return this.integer;
    }

    public IntegerResult(@Nullable Integer integer, long timestamp) {
        this.integer = integer;
        this.timestamp = timestamp;
        this.isComplete = true;
    }
}
