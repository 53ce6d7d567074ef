package datetime

/**
 * Puts a ride time as the active ride's timer shows it ("MM" under an hour, "HH:MM" from an hour
 * on) into one form, hours and minutes: "07" gives "00:07", "01:05" stays "01:05".
 */
object TimeFormatter {
    fun format(time: String): String {
        val parts = time.split(':').map { it.trim().toIntOrNull() ?: 0 }
        val hours = if (parts.size > 1) parts[0] else 0
        val minutes = parts.last()
        return String.format("%02d:%02d", hours + minutes / 60, minutes % 60)
    }
}
