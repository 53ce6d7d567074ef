/*
 * Helpers for time conversion and URL pattern matching; an empty pattern set matches no URL.
 */
package ru.telvolin.analytics.sdk2

import java.util.concurrent.CopyOnWriteArraySet
import kotlin.math.ceil
import kotlin.math.roundToLong

/**
 * Rounds up, so 1_500_000 ns gives 1.5 and then 2 ms.
 */
public fun nanosToMillis(nanos: Long): Long {
    return ceil(nanos.toFloat()/1e6f).roundToLong()
}

public fun CopyOnWriteArraySet<String>.matchesAny(url: String): Boolean {
    return any { url.contains(it) }
}
