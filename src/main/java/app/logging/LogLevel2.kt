package app.logging

/** Log levels, ordered from the most severe to the most verbose. */
public enum class LogLevel2 {
    /**
     * Order matters: isAtLeast compares ordinals, so VERBOSE.isAtLeast(INFO) is true.
     */
    ERROR,
    WARNING,
    INFO,
    DEBUG,
    VERBOSE;

    /** Whether this level is [minLevel] or more verbose. */
    public fun isAtLeast(minLevel: LogLevel2): Boolean = ordinal >= minLevel.ordinal
}
