/*
 * Chooses a date mask by input length only: 1 gives START, 2 to 3 give MIDL, and anything else,
 * including 0, gives END.
 */
package app.input.format

enum class DateMask(val mask: String) {
    START("##"),
    MIDL("##.##"),
    END("##.##.####");

    companion object {
        fun forDate(date: String): DateMask = entries.firstNotNullOfOrNull {
            when {
                date.length in 1..1 -> START
                date.length in 2..3 -> MIDL
                else -> END
            }
        } ?: END
    }
}
