/*
 * Compose element for a hover icon: create() builds a PointerHoverIconNode, and update() reapplies
 * the icon and flag to a reused node through k3 and l3.
 */
package pointericon

import androidx.compose.ui.node.ModifierNodeElement

internal data class PointerHoverIconModifierElement(
    private val icon: PointerIcon,
    private val overrideDescendants: Boolean,
) : ModifierNodeElement<PointerHoverIconNode>() {
    override fun create() = PointerHoverIconNode(icon, overrideDescendants)
    override fun update(node: PointerHoverIconNode) {
        node.k3(icon)
        node.l3(overrideDescendants)
    }
}
