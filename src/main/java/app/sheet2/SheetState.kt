package app.sheet2

/**
 * SheetState() starts as Small, Primary, peek height 400, top content hidden, not full screen; all
 * other flags true except isCollapsedSkipped.
 */
data class SheetState(
    val sheetSize: SheetSize = SheetSize.Small,
    val background: SheetBackground = SheetBackground.Primary,
    val peekHeight: Int = 400,
    val isBottomContentEnabled: Boolean = true,
    val isCollapsedSkipped: Boolean = false,
    val isClosable: Boolean = true,
    val isCloseButtonVisible: Boolean = true,
    val isDraggerVisible: Boolean = true,
    val isFullScreen: Boolean = false,
    val isTopContentVisible: Boolean = false,
) {
    enum class SheetSize{
        Small,
        Medium,
        Large,
    }

    enum class SheetBackground{
        Primary,
        Secondary,
        Gradient,
    }
}
