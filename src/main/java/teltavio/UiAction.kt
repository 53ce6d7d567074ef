package teltavio

import ui.cell.CellSize
import ui.cell.CellVariant
import ui.cell.LeftPart
import ui.cell.MainPart

/**
 * User actions for setting up and tapping a Cell. Each selector action carries the chosen option,
 * and the radio, checkbox and toggle actions carry their new boolean state.
 */
sealed class UiAction {
    data class OnCellTypeSelect(val type: CellVariant) : UiAction()
    data class OnSubtitleStyleSelect(val style: MainPart.TextStyle) : UiAction()
    /**
     * The field is named style, but it holds a MainPart.TagType.
     */
    data class OnSubtitleTagSelect(val style: MainPart.TagType) : UiAction()
    data class OnTitleStyleSelect(val style: MainPart.TextStyle) : UiAction()
    data class OnRadioChanged(val isSelected: Boolean) : UiAction()
    data class OnCheckboxChanged(val isSelected: Boolean) : UiAction()
    data class OnIconTypeSelect(val type: LeftPart.IconBackground) : UiAction()
    data class OnImageTypeSelect(val type: LeftPart.ImageSize) : UiAction()
    data class OnShapeSelect(val shape: LeftPart.ImageShape) : UiAction()
    data class OnCellSizeSelect(val size: CellSize) : UiAction()
    data class OnToggleChanged(val isSelected: Boolean) : UiAction()
    /**
     * These taps carry no data, so they are data objects that compare equal by type alone.
     */
    data object OnCellClick : UiAction()
    data object OnIconClick : UiAction()
    data object OnBackClick : UiAction()
}
