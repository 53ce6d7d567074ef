/*
 * ValueHolder for a nullable list of items with a timestamp. loaded is set to true in the only
 * constructor, and getValue and getItems return the same list.
 */
package ru.telvolin.analytics.sdk2;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class ListValue extends ValueHolder {
    public final long timestamp;
    public final boolean loaded;
    @Nullable
    public final List<ValueItem> items;

    /**
     * The list reference is stored as passed, without a copy; a null list makes getValueOrDefault
     * return "-2".
     */
    public ListValue(List items, long timestamp) {
        this.items = items;
        this.timestamp = timestamp;
        this.loaded = true;
    }

    @Override
    public Object getValue() {
        return this.items;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    @Nullable
    public List<ValueItem> getItems() {
        return this.items;
    }

}
