/*
 * User and lifecycle events for the order detail screen. The photo, receipt and tab events carry
 * the index of the tapped item.
 */
package detailOrder

sealed interface DetailOrderEvent {
    data object OnInit : DetailOrderEvent
    data object OnInsuranceClicked : DetailOrderEvent
    data class OnPhotoClicked(val index: Int) : DetailOrderEvent
    data class OnReceiptClicked(val index: Int) : DetailOrderEvent
    data object OnTripReportClicked : DetailOrderEvent
    data class OnTabClicked(val index: Int) : DetailOrderEvent
}
