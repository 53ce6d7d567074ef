package pointericon

import androidx.compose.ui.input.pointer.PointerButtons

/**
 * Button state with no button pressed.
 */

inline val buttons: Int get() = PointerButtons.b(0)

/**
 * Returns whether a primary button bit (mask 0x21) is set.
 */
inline val Int.isPrimaryPressed: Boolean get() = this and 0x21 != 0

/**
 * Returns whether a secondary button bit (mask 0x42) is set.
 */
internal inline val Int.isSecondaryPressed: Boolean get() = this and 0x42 != 0

/**
 * Returns whether the shift bit (mask 0x1) is set.
 */
internal inline val Int.isShiftPressed: Boolean get() = this and 1 != 0
