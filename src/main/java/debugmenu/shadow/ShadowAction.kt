package debugmenu.shadow

import modifier2.ShadowType

/**
 * Taps on the shadow debug screen: back, a preview shape chip, a shadow type chip.
 */
sealed class ShadowAction {
    data object Dismiss : ShadowAction()
    data class ShapeSelected(val shape: ShadowState.Shape) : ShadowAction()
    data class ColorSelected(val type: ShadowType) : ShadowAction()
}
