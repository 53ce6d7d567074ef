/*
 * Declaration order sets severity; Logger2 compares ordinals, with NONE last.
 */
package app.log

internal enum class LogLevel2 {
    DEBUG,
    INFO,
    WARNING,
    ERROR,
    NONE
}
