/*
 * Holds composable lambdas for the sheet. One builds a bottom sheet container whose scrolling area
 * is an empty column slot and whose bottom area holds a speed-limit cell. Two public no-op lambdas
 * serve as empty top and bottom content.
 */
package ui.sheet2

import androidx.compose.runtime.Composable
import app.config.DesignSystem
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.foundation.layout.ColumnScope
import ui.cell.Cell
import ui.cell.CellVariant
import ui.cell.LeftPart
import ui.cell.MainPart

internal object BaseSheetLambdas {
    /**
     * This reads sheetButtonLambda and speedLimitLambda only when it is invoked, so declaring them
     * lower in the object is fine. The height of 0, the no-op close handler and the fixed
     * visibility never change.
     */
    private val bottomSheetContainerLambda: @Composable () -> Unit = {
        BottomSheetContainer(
            onCloseClick = {},
            sheetHeight = 0,
            isVisible = true,
            backgroundColor = SolidColor(DesignSystem.colors.background.sheet),
            scrollingContent = sheetButtonLambda,
            bottomContent = speedLimitLambda,
            shadowElevation = DesignSystem.colors.background.sheet
        )
    }

    /**
     * A full-variant cell with the outline speed-limit icon on the left and a fixed label in the
     * primary text color.
     */
    private val speedLimitLambda: @Composable () -> Unit = {
        Cell(
            leftPart = LeftPart.Icon(iconId = DesignSystem.icons.outline.medium.speedLimit),
            mainPart = MainPart.SimpleText(
                text = "\u0421\u043a\u043e\u0440\u043e\u0441\u0442\u044c \u043e\u0433\u0440\u0430\u043d\u0438\u0447\u0435\u043d\u0430",
                textColor = DesignSystem.colors.text.primary
            ),
            variant = CellVariant.Full
        )
    }

    private val sheetButtonLambda: @Composable ColumnScope.() -> Unit = {}

    /**
     * Callers can pass these no-op slots where top or bottom content is not needed.
     */
    val emptyTopContent: @Composable () -> Unit = {}
    val emptyBottomContent: @Composable () -> Unit = {}

}
