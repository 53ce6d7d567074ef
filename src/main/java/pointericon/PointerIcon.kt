package pointericon

import androidx.compose.ui.input.pointer.PointerIcon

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
        val defaultIcon: PointerIcon = PointerIcon.c()

        /**
         * Hand icon.
         */
        val handIcon: PointerIcon = PointerIcon.d()

        /**
         * Crosshair icon.
         */
        private val crosshairIcon: PointerIcon = PointerIcon.b()

        /**
         * Text cursor icon.
         */
        val textIcon: PointerIcon = PointerIcon.e()
    }
}
