/*
 * Holds an immutable bundle of cell display options, each defaulted so an empty constructor call
 * gives a complete configuration.
 */
package teltavio

import ui.cell.CellSize
import ui.cell.CellVariant
import ui.cell.LeftPart
import ui.cell.MainPart

/**
 * Being a data class, one option changes through copy, e.g. copy(isToggleSelected = false), which
 * keeps every other field; all three selection flags start true.
 */
data class CellState(
    val cellType: CellVariant = CellVariant.Card,
    val leftPartShape: LeftPart.ImageShape = LeftPart.ImageShape.Squircle,
    val leftIconType: LeftPart.IconBackground = LeftPart.IconBackground.MediumBackground,
    val leftImageType: LeftPart.ImageSize = LeftPart.ImageSize.Medium,
    val titleStyle: MainPart.TextStyle = MainPart.TextStyle.Title3,
    val subtitleStyle: MainPart.TextStyle = MainPart.TextStyle.Subtitle1,
    val subtitleTag: MainPart.TagType = MainPart.TagType.SberPay,
    val isToggleSelected: Boolean = true,
    val isRadioSelected: Boolean = true,
    val isCheckboxSelected: Boolean = true,
    val cellSize: CellSize = CellSize.Default,
)
