/*
 * Generates identifiers: random UUID strings, numeric IDs built from the current epoch second plus
 * random digits, and a check that returns a UUID only when UuidHelper accepts it.
 */
package ru.telvolin.analytics.sdk2

import java.util.UUID
import kotlin.math.pow

object IdGenerator {

    @JvmStatic
    fun randomUuid(): String {
        return UUID.randomUUID().toString()
    }

    @JvmStatic
    fun timeBasedId(): Long {
        // Seconds times 1e9 leaves nine digits for the random tail, e.g. 5 s with random 42 gives
        // 5000000042.
        return (System.currentTimeMillis() / 1000) * 1_000_000_000 + (0L..999_999_999L).random()
    }

    @JvmStatic
    fun randomNumericId(): String {
        val base = 10.0.pow(8)
        // 922337202 exceeds 1e8, so the range is 100000000..922337202 and the prefix always has
        // nine digits.
        val upper = if ((922_337_202).toDouble() > base) ((922_337_202).toDouble()).toInt() else ((base).toInt() + 1)
        val random = (base.toInt()..upper).random()
        val time = System.currentTimeMillis() / 1000
        return "$random$time"
    }

    @JvmStatic
    fun validOrNull(uuid: String?): String? {
        return if (uuid != null && UuidHelper.isValidUuid(uuid)) uuid else null
    }
}
