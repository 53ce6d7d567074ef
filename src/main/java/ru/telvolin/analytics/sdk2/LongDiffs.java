/*
 * Returns the absolute gap between two nullable Longs, or null when either is missing; for 5 and
 * 12 the result is 7.
 */
package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.Nullable;

public final class LongDiffs {
    @Nullable
    public static final Long absoluteDifference(@Nullable Long l, @Nullable Long l2) {
        if (l == null || l2 == null) {
            return null;
        }
        return Long.valueOf(Math.abs(l2.longValue() - l.longValue()));
    }

}
