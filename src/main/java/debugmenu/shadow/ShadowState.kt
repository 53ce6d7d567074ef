package debugmenu.shadow

import modifier2.ShadowType

/**
 * What the shadow debug screen shows: the shape of the preview box and the shadow type drawn
 * under the previews.
 */
data class ShadowState(
    val shape: Shape = Shape.Rounded,
    val type: ShadowType = ShadowType.Card,
) {
    enum class Shape {
        Circle,
        Squircle,
        Rounded,
    }
}
