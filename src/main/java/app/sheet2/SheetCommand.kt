package app.sheet2

import androidx.compose.ui.graphics.Brush

/**
 * Both show commands take the background as Brush instead of SheetState.SheetBackground, so the
 * state's background must be mapped before a command is built.
 */
sealed class SheetCommand {
    /**
     * Same fields as ShowSheet; only the command type differs.
     */
    data class ShowModalSheet(
        val sheetSize: SheetState.SheetSize,
        val isBottomContentEnabled: Boolean,
        val isCollapsedSkipped: Boolean,
        val isClosable: Boolean,
        val isCloseButtonVisible: Boolean,
        val isDraggerVisible: Boolean,
        val peekHeight: Int,
        val contentBackground: Brush,
        val isFullScreen: Boolean,
        val isTopContentVisible: Boolean
    ): SheetCommand()

    data class ShowSheet(
        val sheetSize: SheetState.SheetSize,
        val isBottomContentEnabled: Boolean,
        val isCollapsedSkipped: Boolean,
        val isClosable: Boolean,
        val isCloseButtonVisible: Boolean,
        val isDraggerVisible: Boolean,
        val peekHeight: Int,
        val contentBackground: Brush,
        val isFullScreen: Boolean,
        val isTopContentVisible: Boolean
    ): SheetCommand()

    data object BackToComponents: SheetCommand()
}
