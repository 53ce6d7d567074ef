package app.sheet2

import r1.n0_2

/**
 * Both show commands take the background as n0_2 instead of SheetState.SheetBackground, so the
 * state's background must be mapped before a command is built.
 */
sealed class SheetCommand {
    /**
     * Same fields as ShowSheet; only the command type differs.
     */
    data class ShowModalSheet(
        val size: SheetState.SheetSize,
        val isBottomContentEnabled: Boolean,
        val isCollapsedSkipped: Boolean,
        val isClosable: Boolean,
        val isCloseButtonVisible: Boolean,
        val isDraggerVisible: Boolean,
        val peekHeight: Int,
        val contentBackground: n0_2,
        val isFullScreen: Boolean,
        val isTopContentVisible: Boolean
    ): SheetCommand()

    data class ShowSheet(
        val size: SheetState.SheetSize,
        val isBottomContentEnabled: Boolean,
        val isCollapsedSkipped: Boolean,
        val isClosable: Boolean,
        val isCloseButtonVisible: Boolean,
        val isDraggerVisible: Boolean,
        val peekHeight: Int,
        val contentBackground: n0_2,
        val isFullScreen: Boolean,
        val isTopContentVisible: Boolean
    ): SheetCommand()

    data object BackToComponents: SheetCommand()
}
