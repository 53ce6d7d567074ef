package pointericon

import D1.T_2
import D1.g_2

internal class PointerHoverIconNode(
    icon: PointerIcon,
    overrideDescendants: Boolean,
) : g_2(icon, overrideDescendants) {

    override fun Y2(icon: PointerIcon?) {
        f3()?.a(icon)
    }

    /**
     * Returns false when pointerType matches either of the two T_2.b types, and true for every
     * other type.
     */
    override fun g3(pointerType: Int): Boolean {
        return !T_2.i(pointerType, T_2.b.c()) &&
                !T_2.i(pointerType, T_2.b.a())
    }

    private val t = "androidx.compose.ui.input.pointer.PointerHoverIcon"

    override fun T(): String = t
}
