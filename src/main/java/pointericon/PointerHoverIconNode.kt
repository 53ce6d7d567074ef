package pointericon

import androidx.compose.ui.input.pointer.PointerType
import D1.g_2

internal class PointerHoverIconNode(
    icon: PointerIcon,
    overrideDescendants: Boolean,
) : g_2(icon, overrideDescendants) {

    override fun Y2(icon: PointerIcon?) {
        f3()?.a(icon)
    }

    /**
     * Returns false when pointerType matches either of the two PointerType.b types, and true for every
     * other type.
     */
    override fun g3(pointerType: Int): Boolean {
        return !PointerType.i(pointerType, PointerType.b.c()) &&
                !PointerType.i(pointerType, PointerType.b.a())
    }

    private val t = "androidx.compose.ui.input.pointer.PointerHoverIcon"

    override fun T(): String = t
}
