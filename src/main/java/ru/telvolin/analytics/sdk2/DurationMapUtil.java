/*
 * Stores a Duration, given in its raw long form, into a map as whole milliseconds.
 */
package ru.telvolin.analytics.sdk2;

import java.util.LinkedHashMap;

import kotlin.time.Duration;

public final class DurationMapUtil {
    /**
     * Any earlier value under the key str is replaced.
     */
    public static void putDurationMillis(long j, LinkedHashMap linkedHashMap, String str) {
        linkedHashMap.put(str, Duration.getInWholeMilliseconds_impl(j));
    }
}
