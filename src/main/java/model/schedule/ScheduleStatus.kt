/*
 * Schedule row states. fromValue compares case-insensitively and falls back to WAITING: "Complete"
 * gives COMPLETE, "done" gives WAITING.
 */
package model.schedule

import kotlin.jvm.JvmStatic

enum class ScheduleStatus {
    COMPLETE,
    WAITING;

    companion object {
        @JvmStatic
        fun fromValue(value: String): ScheduleStatus =
            values().firstOrNull { it.name.lowercase() == value.lowercase() } ?: WAITING
    }
}
