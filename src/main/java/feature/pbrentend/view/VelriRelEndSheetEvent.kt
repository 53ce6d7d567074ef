/*
 * User actions the sheet reports to VelriRelEndViewModel.handleEvent; only the success-button
 * click exists.
 */
package feature.pbrentend.view

internal sealed class VelriRelEndSheetEvent {
    data object OnSuccessButtonClick : VelriRelEndSheetEvent()
}
