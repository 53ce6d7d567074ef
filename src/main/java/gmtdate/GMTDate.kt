/*
 * Serializable snapshot of calendar fields together with the timestamp they were read from.
 */
package gmtdate

import kotlinx.serialization.Serializable

/**
 * Simple data class to represent Greenwich Mean Time.
 */
@Serializable
data class GMTDate(
    val seconds: Int,
    val minutes: Int,
    val hours: Int,
    val dayOfWeek: WeekDay,
    val dayOfMonth: Int,
    val dayOfYear: Int,
    val month: Month,
    val year: Int,
    val timestamp: Long
) : Comparable<GMTDate> {
    /**
     * Ordering uses only the timestamp, while data-class equality compares every field.
     */
    override fun compareTo(other: GMTDate): Int = timestamp.compareTo(other.timestamp)

    companion object {
        // Built once when the companion is initialized, from timestamp 0, which falls on Thursday,
        // 1 January 1970.
        private val EPOCH = fromTimestamp(0)
    }
}
