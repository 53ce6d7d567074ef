/*
 * Holds every sheet setting in one value, defaulting to a small, closable sheet with a primary
 * background.
 */
package app.sheet2

/**
 * Every property is a val, so any change means building a new instance, for example with copy().
 */
data class SheetState(
    val sheetSize: SheetSize = SheetSize.Small,
    val background: SheetBackground = SheetBackground.Primary,
    val peekHeight: Int = 400,
    val bottomContentEnabled: Boolean = true,
    val collapsedSkipped: Boolean = false,
    val closable: Boolean = true,
    val closeButtonVisible: Boolean = true,
    val draggerVisible: Boolean = true,
    val fullScreen: Boolean = false,
    val topContentVisible: Boolean = false,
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
