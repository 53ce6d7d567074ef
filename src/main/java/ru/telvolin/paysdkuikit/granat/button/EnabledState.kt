/*
 * Two-state enabled flag whose fromOrdinal treats only ENABLED's ordinal, 1, as enabled; any other
 * integer gives DISABLED.
 */
package ru.telvolin.paysdkuikit.granat.button

enum class EnabledState {
    DISABLED,
    ENABLED;

    companion object {
        fun fromOrdinal(ordinal: Int): EnabledState {
            return when (ordinal) {
                ENABLED.ordinal -> ENABLED
                else -> DISABLED
            }
        }
    }
}
