/*
 * Lists the two button shapes; an unknown ordinal maps to SQUARE.
 */
package ru.telvolin.paysdkuikit.granat.button

enum class ButtonShape {
    SQUARE,
    ROUND;

    companion object {
        fun fromOrdinal(ordinal: Int): ButtonShape {
            return values().firstOrNull { it.ordinal == ordinal } ?: SQUARE
        }
    }
}
