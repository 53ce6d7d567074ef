package gmtdate

/**
 * Utility enum class to represent a day of the week.
 */
enum class WeekDay(val label: String) {
    /** Monday */
    MONDAY("Mon"),

    /** Tuesday */
    TUESDAY("Tue"),

    /** Wednesday */
    WEDNESDAY("Wed"),

    /** Thursday */
    THURSDAY("Thu"),

    /** Friday */
    FRIDAY("Fri"),

    /** Saturday */
    SATURDAY("Sat"),

    /** Sunday */
    SUNDAY("Sun");

    companion object {
        /**
         * Throws outside 0..6; fromCalendar relies on Monday being entry 0.
         */
        fun fromOrdinal(ordinal: Int) = entries[ordinal]
    }
}
