/*
 * Immutable ValueHolder whose getValue returns the nullable list of StateItem objects given at
 * construction.
 */
package ru.telvolin.analytics.sdk2;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class ItemListState extends ValueHolder {
    @Nullable
    public final List<StateItem> items;

    public ItemListState(List list, long j) {
        this.items = list;
    }

    @Override
    public final Object getValue() {
        return this.items;
    }
}
