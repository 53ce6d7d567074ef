/*
 * Models the sheet screen's events as a closed set. The ten change actions each carry one new
 * value whose type matches a SheetState property, and the three data objects mark clicks with no
 * payload.
 */
package app.sheet2

sealed class SheetAction {
    data class OnSheetSizeChange(val sheetSize: SheetState.SheetSize): SheetAction()
    data class OnBackgroundChange(val background: SheetState.SheetBackground): SheetAction()
    /**
     * The height is a plain Int with no unit or range check here. SheetState defaults it to 400.
     */
    data class OnPeekHeightChange(val height: Int): SheetAction()
    data class OnBottomContentStateChange(val enabled: Boolean): SheetAction()
    data class OnSkipCollapsedStateChange(val collapsedSkipped: Boolean): SheetAction()
    data class OnClosableStateChange(val closable: Boolean): SheetAction()
    data class OnCloseButtonStateChange(val closeButtonVisible: Boolean): SheetAction()
    data class OnDraggerStateChange(val draggerVisible: Boolean): SheetAction()
    data class OnFullScreenStateChange(val fullScreen: Boolean): SheetAction()
    data class OnTopContentStateChange(val visible: Boolean): SheetAction()
    data object OnPrimaryButtonClick: SheetAction()
    data object OnSecondaryButtonClick: SheetAction()
    data object OnBackClick: SheetAction()
}
