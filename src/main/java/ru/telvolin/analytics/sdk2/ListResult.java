/*
 * Holds a list of CameraEntry values that may be null, plus a timestamp, returned through the
 * ValueHolder getValue override; the only constructor always sets isComplete true and stores the
 * list reference as given.
 */
package ru.telvolin.analytics.sdk2;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class ListResult extends ValueHolder {
    @Nullable
    public final List<CameraEntry> items;
    public final long timestamp;
    public final boolean isComplete;

    @Override
    @Nullable
    public final List<CameraEntry> getValue() {
        return this.items;
    }

    public ListResult(@Nullable List<CameraEntry> items, long timestamp) {
        this.items = items;
        this.timestamp = timestamp;
        this.isComplete = true;
    }
}
