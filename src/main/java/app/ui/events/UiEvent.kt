package app.ui.events

/**
 * Taps on the design-system components list of the debug menu: back, or the demo of one component.
 */
sealed class UiEvent {
    data object OnBackClick : UiEvent()
    data object OnCellItemClick : UiEvent()
    data object OnDividerItemClick : UiEvent()
    data object OnSheetItemClick : UiEvent()
    data object OnPopUpItemClick : UiEvent()
    data object OnProcessingItemClick : UiEvent()
    data object OnSkeletonItemClick : UiEvent()
    data object OnTopBarItemClick : UiEvent()
    data object OnButtonsItemClick : UiEvent()
    data object OnBannerItemClick : UiEvent()
    data object OnCenteredMessageItemClick : UiEvent()
}
