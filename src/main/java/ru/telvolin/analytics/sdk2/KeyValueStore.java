/*
 * Contract for a keyed store of long and string values, where reads take a fallback value, writes
 * report success as a boolean, and bulk operations act on sets of strings.
 */
package ru.telvolin.analytics.sdk2;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface KeyValueStore {
    @Nullable
    Long getLong(@NotNull String key, @Nullable Long defaultValue);

    @Nullable
    String getString(@NotNull String key, @Nullable String defaultValue);

    boolean putLong(@NotNull String key, long value);

    boolean addAll(@Nullable Set<String> values);

    @Nullable
    Set<String> retainAll(@Nullable Set<String> values);

    boolean putString(@NotNull String key, @Nullable String value);

    /**
     * remove takes no key, so it does not target a single entry.
     */
    boolean remove();
}
