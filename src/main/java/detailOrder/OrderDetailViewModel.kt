/*
 * Mirrors the order-detail module's flows into one screen state and turns user events into one-off
 * effects: showing a PDF, the image gallery, a web view, a page switch or an error toast. Nothing
 * is collected until `handleEvent` receives `OnInit`, which starts one independent collector per
 * flow in `viewModelScope`. Each collector writes only its own fields through `updateState`. PDF
 * downloads go through the rental data source into the application cache directory, and loading
 * fields in the state gate repeated taps.
 */
package detailOrder

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import app.rental.OrderDetailViewModel as OrderDetailModule
import app.rental.RentalDataSource
import app.result2.Result2
import kotlinx.coroutines.launch
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.feature_image_gallery.api.ImageGalleryArgument
import ru.altavan.feature_order_history.api.entity.OrderType
import ru.altavan.order_history_impl.domain.entity.SelectedPage
import ru.altavan.feature_order_history.impl.presentation.screens.detailOrder.entity.TripReportButtonState

/**
 * `orderType` only seeds the initial state and is not kept as a field; `orderId` is reused for
 * both document downloads.
 */
internal class OrderDetailViewModel(
    private val orderId: String,
    orderType: OrderType,
    private val ordersInteractor: RentalDataSource,
    private val detailOrderInteractor: OrderDetailModule,
    private val logger: Logger,
    private val application: Application
) : BaseViewModel<DetailOrderBottomSheetState, DetailOrderEffect, DetailOrderEvent>(
    DetailOrderBottomSheetState(orderType = orderType)
) {

    private fun observeInsuranceProvider() {
        viewModelScope.launch {
            detailOrderInteractor.insuranceProvider.collect { provider ->
                updateState { it.copy(insuranceProvider = provider) }
            }
        }
    }

    /**
     * Copies the `insuranceSucceeded` flow into `isInsuranceActive`, not into a loading field.
     */
    private fun observeLoading() {
        viewModelScope.launch {
            detailOrderInteractor.insuranceSucceeded.collect { isInsuranceSucceeded ->
                updateState { it.copy(isInsuranceActive = isInsuranceSucceeded) }
            }
        }
    }

    /**
     * Copies the module's `loading` flow into `isLoading`.
     */
    private fun observeRefreshing() {
        viewModelScope.launch {
            detailOrderInteractor.loading.collect { isLoading ->
                updateState { it.copy(isLoading = isLoading) }
            }
        }
    }

    private fun observeOrderInfo() {
        viewModelScope.launch {
            detailOrderInteractor.orderInfo.collect { orderInfo ->
                orderInfo?.let { info ->
                    updateState {
                        it.copy(
                            orderView = info.orderView,
                            pages = if (info.orderView.isDetailTabAvailable) {
                                listOf(
                                    SelectedPage.INFO,
                                    SelectedPage.PRICE
                                )
                            } else {
                                listOf(SelectedPage.INFO)
                            },
                            finishPhotosUrls = info.finishPhotosUrls,
                            withdrawals = info.withdrawals
                        )
                    }
                }
            }
        }
    }

    private fun observePaymentInfo() {
        viewModelScope.launch {
            detailOrderInteractor.paymentInfo.collect { paymentInfo ->
                updateState { it.copy(paymentInfo = paymentInfo) }
            }
        }
    }

    private fun observePhotoUrls() {
        viewModelScope.launch {
            // The receipt list becomes `receiptUrls`, which `openPhotoAt` later indexes.
            detailOrderInteractor.receiptIds.collect { receipts ->
                updateState { it.copy(receiptUrls = receipts) }
            }
        }
    }

    private fun observeTripReportState() {
        viewModelScope.launch {
            detailOrderInteractor.tripReportButton.collect { state ->
                updateState { it.copy(tripReportButtonState = state) }
            }
        }
    }

    /**
     * Raises `isInsuranceLoading`, downloads the document into the cache directory, then emits
     * either `ShowPdf` or a toast plus a warning log, and clears the flag after either branch.
     */
    private suspend fun loadInsurancePdf() {
        updateState { it.copy(isInsuranceLoading = true) }

        val cacheDir = application.cacheDir
        when (val result = ordersInteractor.downloadOrderDocument(orderId, cacheDir)) {
            is Result2.Success -> {
                emitSideEffect(DetailOrderEffect.ShowPdf(result.data))
            }
            is Result2.Error -> {
                emitSideEffect(DetailOrderEffect.ShowErrorToast)

                // A missing message or status code is logged as the literal text "null".
                logger.createWarnLog("Insurance PDF loading error", result.message ?: "null")
                    .withField("status_code", result.statusCode?.toString() ?: "null")
                    .withType("order")
                    .withAction("orderDetails")
                    .send()
            }
        }

        updateState { it.copy(isInsuranceLoading = false) }
    }

    private suspend fun loadTripReportPdf() {
        // LOADING both shows progress and makes `logTripReportInfo` ignore further clicks until
        // the button returns to VISIBLE.
        updateState { it.copy(tripReportButtonState = TripReportButtonState.LOADING) }

        val cacheDir = application.cacheDir
        when (val result = ordersInteractor.downloadOrderReceipt(orderId, cacheDir)) {
            is Result2.Success -> {
                emitSideEffect(DetailOrderEffect.ShowPdf(result.data))
            }
            is Result2.Error -> {
                emitSideEffect(DetailOrderEffect.ShowErrorToast)

                logger.createWarnLog("Trip report PDF loading error", result.message ?: "null")
                    .withField("status_code", result.statusCode?.toString() ?: "null")
                    .withType("order")
                    .withAction("orderDetails")
                    .send()
            }
        }

        // The button goes back to VISIBLE after success and failure alike, replacing any value the
        // `tripReportButton` flow set during the download.
        updateState { it.copy(tripReportButtonState = TripReportButtonState.VISIBLE) }
    }

    /**
     * Call order does not matter, since each collector runs in its own coroutine.
     */
    private fun observeAll() {
        observeTripReportState()
        observePhotoUrls()
        observePaymentInfo()
        observeInsuranceProvider()
        observeOrderInfo()
        observeRefreshing()
        observeLoading()
    }

    private fun logInsuranceInfo() {
        // Returns early while an insurance download is marked as running.
        if(currentState.isInsuranceLoading) return
        viewModelScope.launch {
            loadInsurancePdf()
            // Sent after `loadInsurancePdf` returns, whether the download succeeded or failed.
            logger.createInfoLog("Insurance PDF loading").withType("order")
                .withAction("orderDetails")
                .send()
        }
    }

    private fun showInsuranceGallery(index: Int){
        viewModelScope.launch {
            val state = currentState

            // The gallery receives all finish photos, the tapped index as the start position, and
            // the order end time, or an empty string when no order view has arrived yet.
            val images = ImageGalleryArgument(
                state.finishPhotosUrls,
                index,
                state.orderView?.endTime ?: ""
            )

            emitSideEffect(DetailOrderEffect.ShowImageGallery(images))
        }
    }

    private fun openPhotoAt(index: Int) {
        viewModelScope.launch {
            val state = currentState
            // An index outside the receipt list ends the coroutine without any effect.
            val photoUrl = state.receiptUrls.getOrNull(index) ?: return@launch
            emitSideEffect(DetailOrderEffect.ShowWebView(photoUrl))
        }
    }

    private fun openSelectedPage(index: Int) {
        viewModelScope.launch {
            emitSideEffect(DetailOrderEffect.ShowPage(index))
        }
    }

    private fun logTripReportInfo() {
        // Only the VISIBLE state starts a download; LOADING or any other button state ignores the
        // click.
        if(currentState.tripReportButtonState != TripReportButtonState.VISIBLE) return
        viewModelScope.launch {
            loadTripReportPdf()
            logger.createInfoLog("Trip report PDF loading").withType("order")
                .withAction("orderDetails")
                .send()
        }
    }

    /**
     * Maps each UI event to one action; `OnInit` is the only event that starts observation, so
     * state stays at its initial values until it is sent.
     */
    override fun handleEvent(event: DetailOrderEvent) {
        when (event) {
            DetailOrderEvent.OnInit -> observeAll()
            is DetailOrderEvent.OnPhotoClicked -> showInsuranceGallery(event.index)
            is DetailOrderEvent.OnReceiptClicked -> openPhotoAt(event.index)
            DetailOrderEvent.OnInsuranceClicked -> logInsuranceInfo()
            DetailOrderEvent.OnTripReportClicked -> logTripReportInfo()
            is DetailOrderEvent.OnTabClicked -> openSelectedPage(event.index)
        }
    }

    private companion object

}
