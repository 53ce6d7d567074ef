package app.loyalty

enum class ActionType(val action: String) {
    SELECT_COMPLEX_TYPE("selectComplexType"),
    UNKNOWN("");

    companion object {
        /** Case-insensitive lookup by action value; falls back to [UNKNOWN]. */
        @JvmStatic
        fun fromValue(action: String?): ActionType {
            // A null action never equals a lowercased value, so it falls back to UNKNOWN.
            return values().find { it.action.lowercase() == action?.lowercase() }
                ?: UNKNOWN
        }
    }
}
