/*
 * Configures a DefaultBottomSheet from constructor flags and fills its three content slots. The
 * bottom content gets two callbacks: one collapses and closes the sheet, and the other flips the
 * shared contentExpanded state. MainContent reads that state as its visibility, so a tap in the
 * bottom area recomposes the main area. The top slot shows a single speedometer cell, and only
 * when enabled.
 */
package ru.altavan.feature_debug_menu.impl.presentation.design_system.components.sheet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import ui.cell.Cell
import ui.cell.CellVariant
import ui.cell.LeftPart
import ui.cell.MainPart
import androidx.compose.ui.graphics.Brush
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import androidx.compose.foundation.layout.ColumnScope
import app.sheet2.SheetState
import ui.sheet.bottomContent
import ui.sheet.mainContent
import theme.AppTheme

/**
 * Only sheetSize and the two content flags stay as properties. Every other argument goes straight
 * to the superclass, which also gets the theme's surface color as the top sheet background.
 */
class BottomSheet(
    isModal: Boolean,
    private val sheetSize: SheetState.SheetSize,
    private val isBottomContentEnabled: Boolean,
    private val isTopContentVisible: Boolean,
    isCollapsedSkipped: Boolean,
    isClosable: Boolean,
    isCloseButtonVisible: Boolean,
    isDraggerVisible: Boolean,
    peekHeight: Int,
    contentBackground: Brush,
    isFullScreen: Boolean
) : DefaultBottomSheet(
    isModalSheet = isModal,
    peekHeightDp = peekHeight,
    skipCollapsed = isCollapsedSkipped,
    isClosable = isClosable,
    isCloseButtonVisible = isCloseButtonVisible,
    isDraggerVisible = isDraggerVisible,
    isFullScreen = isFullScreen,
    contentBackground = contentBackground,
    topSheetBackground = AppTheme.colors.background.surface
) {


    // Toggled from the bottom content and passed on to the main content.
    private val contentExpanded: MutableState<Boolean> = mutableStateOf(false)


    private fun closeSheetAnimated() {
        collapseAndClose()
    }


    /**
     * Starting from false, the first call sets the value so MainContent passes visible = true, and
     * the second call sets it back to false.
     */
    private fun toggleContentExpanded() {
        contentExpanded.value = !contentExpanded.value
    }


    @Composable
    override fun BottomContent() {
        // When this flag is false, nothing is emitted and neither callback can run, so
        // contentExpanded stays false.
        if (isBottomContentEnabled) {
            ui.sheet.bottomContent(
                { closeSheetAnimated() },
                { toggleContentExpanded() },
            )
        }
    }


    @Composable
    override fun ColumnScope.MainContent() {
        mainContent(
            sheetScope = this,
            sheetSize = sheetSize,
            visible = contentExpanded.value,
        )
    }


    @Composable
    override fun TopSheetContent() {
        if (isTopContentVisible) {
            Cell(
                leftPart = LeftPart.Icon(iconId = AppTheme.icons.outline.size24.speedometer),
                mainPart = MainPart.SimpleText(
                    text = "Скорость ограничена",
                    textColor = AppTheme.colors.text.primary,
                ),
                variant = CellVariant.Full,
            )
        }
    }
}
