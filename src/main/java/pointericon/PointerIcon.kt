package pointericon

import D1.C_2

/**
 * PointerIcon represents a cursor that is rendered on the screen for the user.
 *
 * A few built-in system icons are defined inside the companion object.
 */
interface PointerIcon {
    /**
     * These icons are created once, when the companion object is first initialized. crosshairIcon
     * is private, so callers cannot reach it.
     */
    companion object {
        /**
         * Default pointer icon.
         */
        val defaultIcon: PointerIcon = C_2.c()

        /**
         * Hand icon.
         */
        val handIcon: PointerIcon = C_2.d()

        /**
         * Crosshair icon.
         */
        private val crosshairIcon: PointerIcon = C_2.b()

        /**
         * Text cursor icon.
         */
        val textIcon: PointerIcon = C_2.e()
    }
}
