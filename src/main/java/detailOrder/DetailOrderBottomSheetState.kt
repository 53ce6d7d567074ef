/*
 * Holds the immutable UI state of the order detail bottom sheet: loading flags, the order view,
 * tab pages, payment and insurance details, receipt and finish photo URLs, withdrawals and the
 * trip report button.
 */
package detailOrder

import ru.altavan.data_orders.api.entity.response.InsuranceProviderResponse
import ru.altavan.feature_order_history.api.entity.OrderType
import ru.altavan.feature_order_history.impl.domain.entity.OrderPaymentInfo
import ru.altavan.order_history_impl.domain.entity.SelectedPage
import ru.altavan.feature_order_history.impl.presentation.screens.detailOrder.entity.OrderView
import ru.altavan.feature_order_history.impl.presentation.screens.detailOrder.entity.TripReportButtonState
import app.detailorder.DetailOrderState.WithdrawalView

/**
 * Only orderType has no default. A new state therefore starts loading, with empty lists, null
 * details and the trip report button set to GONE.
 */
internal data class DetailOrderBottomSheetState(
    val isLoading: Boolean = true,
    val orderType: OrderType,
    val orderView: OrderView? = null,
    val pages: List<SelectedPage> = emptyList(),
    val paymentInfo: OrderPaymentInfo? = null,
    val isInsuranceActive: Boolean = false,
    val insuranceProvider: InsuranceProviderResponse.InsuranceProvider? = null,
    val receiptUrls: List<String> = emptyList(),
    val isInsuranceLoading: Boolean = false,
    val finishPhotosUrls: List<String> = emptyList(),
    val withdrawals: List<WithdrawalView> = emptyList(),
    val tripReportButtonState: TripReportButtonState = TripReportButtonState.GONE,
)
