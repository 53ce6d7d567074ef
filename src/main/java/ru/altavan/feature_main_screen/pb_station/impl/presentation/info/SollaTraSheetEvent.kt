/*
 * Lists each user action the station sheet can report to its view model; only the photo click
 * carries data, an index.
 */
package ru.altavan.feature_main_screen.pb_station.impl.presentation.info

sealed class SollaTraSheetEvent {
    data object OnCloseSheet: SollaTraSheetEvent()
    data object OnTimetableClick: SollaTraSheetEvent()
    data object OnCopyAddressClick: SollaTraSheetEvent()
    data object OnShowMapClick: SollaTraSheetEvent()
    data object OnScanClick: SollaTraSheetEvent()
    data object OnOfferClick: SollaTraSheetEvent()
    data object OnSubscriptionClick: SollaTraSheetEvent()
    data class OnPhotoClick(val index: Int) : SollaTraSheetEvent()
}
