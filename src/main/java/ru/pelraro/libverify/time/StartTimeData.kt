/*
 * Accumulates Long samples for one app version, keeping min, max and a rounded running mean;
 * equality and hashing compare only the version string.
 */
package ru.pelraro.libverify.time

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToLong

import com.google.gson.annotations.SerializedName

import ru.pelraro.verify.core.utils.Gsonable

public class StartTimeData(
    @SerializedName("app_version")
    public val appVersion: String
) : Gsonable {

    public constructor(): this("")

    /**
     * Start at the opposite extremes so the first sample becomes both min and max.
     */
    private var max = Long.MIN_VALUE
    private var min = Long.MAX_VALUE
    private var avg: Long = 0L
    private var count: Int = 0

    /**
     * Example: avg 10 over 2 samples plus 13 gives (20+13)/3 = 11; the mean is re-rounded on each
     * call.
     */
    public fun addSample(sample: Long) {
        min = min(min, sample)
        max = max(max, sample)
        // running mean over all samples so far
        avg = ((avg * count + sample) / (count + 1f)).roundToLong()
        count++
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as StartTimeData

        if (appVersion != other.appVersion) return false

        return true
    }

    override fun hashCode(): Int {
        return appVersion.hashCode()
    }

    override fun toString(): String {
        return "StartTimeData(appVersion=$appVersion)"
    }
}
