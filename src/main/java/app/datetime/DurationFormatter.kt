/*
 * Turns a duration into text of the form "H hoursTitle M minutesTitle", with the separator between
 * parts and the hour part dropped when it is zero. formatElapsed takes seconds, and formatDuration
 * takes an "H:M" or "M" string.
 */
package app.datetime

object DurationFormatter {

    fun formatElapsed(elapsedTime: Long?, hoursTitle: String, minutesTitle: String, separator: String = " "): String {
        return if (elapsedTime == null) {
            "0" + separator + minutesTitle
        } else {
            // Seconds rounded up to whole minutes
            val minutes = (elapsedTime + 59) / 60
            // For example, 3661 s gives (3661+59)/60 = 62 minutes, which is 1 hour and 2 minutes.
            val hours = minutes / 60
            val remainingMinutes = minutes % 60

            if (hours > 0) {
                "$hours$separator$hoursTitle$separator$remainingMinutes$separator$minutesTitle"
            } else {
                "$remainingMinutes$separator$minutesTitle"
            }
        }
    }

    fun formatDuration(elapsedTime: String, hoursTitle: String, minutesTitle: String, separator: String = " "): String {
        val parts = elapsedTime.split(":")

        // Input with two or more colons reads as zero minutes, and any non-numeric part counts as
        // 0.
        return when (parts.size) {
            1 -> {
                val minutes = parts[0].toIntOrNull() ?: 0
                "$minutes$separator$minutesTitle"
            }
            2 -> {
                val hours = parts[0].toIntOrNull() ?: 0
                val minutes = parts[1].toIntOrNull() ?: 0

                // For example, "0:45" prints only the minutes, while "1:30" prints both parts.
                if (hours > 0) {
                    "$hours$separator$hoursTitle$separator$minutes$separator$minutesTitle"
                } else {
                    "$minutes$separator$minutesTitle"
                }
            }
            else -> {
                "0" + separator + minutesTitle
            }
        }
    }
}
