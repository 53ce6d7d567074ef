/*
 * Lists the user actions the sheet reports to its event handler.
 */
package feature.pbsheet

sealed class GetPbBottomSheetEvent {
    data object OnNearestSollaTraButtonClick : GetPbBottomSheetEvent()
    data object OnCloseClick : GetPbBottomSheetEvent()
}
