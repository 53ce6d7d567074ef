/*
 * Drives the order summary screen for one cached order. init reads the order from the repository
 * cache into the order field and starts loading its receipts. onMapReady later reads the same
 * field to show the summary, the route and the addresses of its end points, so init must run
 * first. Network work runs in coroutines started with launch, and each result goes to viewState.
 * Receipt clicks open a web view, and the insurance PDF is saved to a cache file before it is
 * opened.
 */
package ru.altavan.app.ui.main.orderSummary

import androidx.lifecycle.LifecycleCoroutineScope
import java.io.File
import kotlinx.coroutines.launch
import moxy.InjectViewState
import okio.buffer
import okio.sink
import ru.altavan.app.data.api.model.MapCoordinates
import ru.altavan.app.data.api.model.Order
import ru.altavan.app.data.interactor.LocationInteractor
import ru.altavan.app.data.interactor.ReceiptInteractor
import ru.altavan.app.data.repository.analytic.AnalyticService
import ru.altavan.app.data.repository.ordering.OrderingRepository
import ru.altavan.app.ui.base.BasePresenter
import ru.altavan.app.ui.webview.WebViewNavigator

@InjectViewState
class OrderSummaryPresenter constructor(
    private val orderingRepository: OrderingRepository,
    private val locationInteractor: LocationInteractor,
    private val receiptsInteractor: ReceiptInteractor,
    private val webViewNavigator: WebViewNavigator,
    analyticService: AnalyticService,
    coroutineScope: LifecycleCoroutineScope
) : BasePresenter<OrderSummaryView>(analyticService, coroutineScope) {

    /**
     * Stays null until init runs, and also when the repository has no cached order; onMapReady
     * then shows nothing.
     */
    private var order: Order? = null

    fun init() {
        val orderCache = orderingRepository.getOrderCache()
        order = orderCache
        // A null id, meaning no cached order, makes loadReceipts return without starting a
        // request.
        loadReceipts(orderCache?.id)
    }

    fun onReceiptClick(receipt: OrderSummaryReceipt) {
        webViewNavigator.openWebViewUrl(receipt.url, receipt.title)
    }

    fun onMapReady() {
        order?.let { order ->
            viewState.showSummary(order)
            // The route, markers and address lookups need at least two points; one point only
            // centres the map, and an empty track shows just the summary.
            if (order.track.size > 1) {
                val trackPoints = mutableListOf<MapCoordinates>()
                trackPoints.add(order.track.first())
                trackPoints.addAll(order.track)
                viewState.showOrderRoute(trackPoints)
                viewState.focusArea(trackPoints)

                viewState.drawStartLocation(order.track.first())
                viewState.drawEndLocation(order.track.last())

                // The two lookups run as separate coroutines, so either address label may arrive
                // first.
                getStartPlaceName(order.track.first().latitude, order.track.first().longitude)
                getFinishPlaceName(order.track.last().latitude, order.track.last().longitude)
            } else if (order.track.isNotEmpty()) {
                viewState.focusPoint(order.track.first())
            }
        }
    }

    fun onBackPressed() {
        viewState.closeScreen()
    }

    fun getInsurancePdf(cacheDir: File, orderId: String) {
        launch {
            viewState.showLoading()
            try {
                val responseBody = orderingRepository.getInsurancePdf(orderId)
                // The name depends only on orderId, so a repeat download for the same order
                // overwrites the same file in cacheDir.
                val file = File(cacheDir, "insurance-pdf-$orderId.pdf")
                // Both use blocks close the response body and the file sink even if the write
                // throws, and openPdf runs only after the whole body has been written.
                responseBody.use {
                    file.sink().buffer().use { sink ->
                        sink.writeAll(responseBody.source())
                    }
                }
                viewState.openPdf(file)
            } catch (throwable: Throwable) {
                handleError(throwable)
            } finally {
                // Runs on success and on failure, so the loading indicator is always cleared.
                viewState.hideLoading()
            }
        }
    }

    private fun loadReceipts(orderId: String?) {
        orderId ?: return
        launch {
            // Any failure is dropped here: getOrNull gives null, so no receipts are shown and no
            // error is reported.
            runCatching {
                receiptsInteractor.getReceiptsForRide(orderId)
            }.getOrNull()?.let {
                viewState.showReceipts(it)
            }
        }
    }

    private fun getStartPlaceName(startBikeLatitude: Double, startBikeLongitude: Double) {
        launch {
            try {
                val placeName =
                    locationInteractor.getPlaceName(startBikeLatitude, startBikeLongitude, true)
                viewState.showStartPlaceName(placeName)
            } catch (t: Throwable) {
                // On failure the label shows a fixed fallback text instead of staying empty.
                viewState.showStartPlaceName("Не удалось получить адрес")
                t.printStackTrace()
            }
        }
    }

    private fun getFinishPlaceName(finishBikeLatitude: Double, finishBikeLongitude: Double) {
        launch {
            try {
                val placeName =
                    locationInteractor.getPlaceName(finishBikeLatitude, finishBikeLongitude, true)
                viewState.showFinishPlaceName(placeName)
            } catch (t: Throwable) {
                // The same fallback text is used as for the start address.
                viewState.showFinishPlaceName("Не удалось получить адрес")
                t.printStackTrace()
            }
        }
    }

}
