/*
 * Produces 30-character identifiers drawn from the 62 characters A–Z, a–z and 0–9 using Kotlin's
 * default Random.
 */
package ru.telvolin.analytics.sdk2

import java.util.concurrent.atomic.AtomicInteger

import kotlin.random.Random

public object RandomIdGenerator {

    private val counter = AtomicInteger(0)

    @JvmStatic
    public fun generateRandomString(): String {
        // The pool is rebuilt on every call; with 62 symbols over 30 positions there are 62^30
        // possible results.
        val charPool = ('A'..'Z') + ('a'..'z') + ('0'..'9')

        return (1..30)
            .map { charPool.random(Random) }
            .joinToString("")
    }
}
