/*
 * Loads one rental order's details through several concurrent requests and exposes each piece as
 * its own state flow for the screen. loadOrder cancels and waits for any earlier load, then starts
 * a job on the injected dispatcher that fetches order info, payment info and receipt ids together,
 * plus the insurance provider for non-powerbank orders. Order info first publishes the map state
 * and stores a camera position for the first marker, then builds the order view. Loading is
 * cleared only after the whole job completes, and resetState cancels the job and clears the order,
 * map and loading flows.
 */
package app.rental

import analytics.AnalyticsLogger
import app.order.mapper.MapStateMapper
import app.order.mapper.OrderViewMapper
import app.order.mapper.PhotoUrlResolver
import app.order.mapper.WithdrawalItemMapper
import app.detailorder.domain.DetailOrderInteractor
import app.result2.Result2
import app.result2.dataOrNull
import core.cards.ReceiptSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import map.camera.CameraPosition
import map.camera.CameraPositionStore
import ru.altavan.data_orders.api.entity.response.InsuranceProviderResponse
import ru.altavan.feature_order_history.api.entity.OrderType
import ru.altavan.feature_order_history.impl.domain.entity.OrderInfo
import ru.altavan.feature_order_history.impl.domain.entity.OrderPaymentInfo
import ru.altavan.feature_order_history.impl.presentation.screens.detailOrder.entity.MapState
import ru.altavan.feature_order_history.impl.presentation.screens.detailOrder.entity.TripReportButtonState

internal class OrderDetailViewModel(
    private val analyticsLogger: AnalyticsLogger,
    private val ordersInteractor: RentalDataSource,
    private val dispatcher: CoroutineDispatcher,
    private val receiptRepository: ReceiptSource,
    private val orderMapper: OrderViewMapper,
    private val mapStateMapper: MapStateMapper,
    private val withdrawalMapper: WithdrawalItemMapper,
    private val photoMapper: PhotoUrlResolver,
    private val cameraPositionStore: CameraPositionStore
) : DetailOrderInteractor {
    private companion object

    /**
     * The scope has a SupervisorJob and no dispatcher, so the outer launches run on the default
     * dispatcher and a failure in one launched job does not cancel the others.
     */
    private val scope = CoroutineScope(SupervisorJob())

    /**
     * Holds the current load job; both loadOrder and resetState cancel and join it before changing
     * state, so an older load cannot emit after a newer one has started.
     */
    private var job: Job? = null

    private val _mapState = MutableStateFlow<MapState?>(null)
    override val mapState get() = _mapState.asStateFlow()

    /**
     * Starts hidden and is only updated for non-powerbank orders; resetState leaves this, the
     * receipt, payment and insurance flows unchanged.
     */
    private val _tripReportButtonState = MutableStateFlow(TripReportButtonState.GONE)
    private val _receiptIds = MutableStateFlow<List<String>>(emptyList())
    private val _paymentInfo = MutableStateFlow<OrderPaymentInfo?>(null)
    private val _insuranceProvider =
        MutableStateFlow<InsuranceProviderResponse.InsuranceProvider?>(null)
    val insuranceProvider get() = _insuranceProvider.asStateFlow()

    private val _insuranceSucceeded = MutableStateFlow(false)
    val insuranceSucceeded get() = _insuranceSucceeded.asStateFlow()

    private val _orderInfo = MutableStateFlow<OrderInfo?>(null)
    val orderInfo get() = _orderInfo.asStateFlow()

    /**
     * True until a load job finishes all its requests, and set back to true by resetState.
     */
    private val _loading = MutableStateFlow(true)
    override val loading: StateFlow<Boolean>
        get() = _loading.asStateFlow()

    val paymentInfo get() = _paymentInfo.asStateFlow()
    val receiptIds get() = _receiptIds.asStateFlow()
    val tripReportButton get() = _tripReportButtonState.asStateFlow()

    /**
     * On an error result nothing is emitted, so the order and map flows keep their earlier values,
     * which are null after a reset.
     */
    private suspend fun loadOrderInfo(orderId: String) {
        when (val result = ordersInteractor.getOrder(orderId)) {
            is Result2.Success -> {
                val response = result.data

                val mapStateResponse = mapStateMapper.toMapState(response)
                // Only the first marker is used, stored under the order id with zoom 17, no tilt
                // and zero bearing.
                mapStateResponse.markers.firstOrNull()?.let { marker ->
                    cameraPositionStore.put(
                        orderId,
                        CameraPosition(
                            latitude = marker.lat,
                            longitude = marker.lng,
                            zoom = 17.0f,
                            tilt = 0.0f,
                            bearing = 0.0
                        )
                    )
                }
                // The map is emitted before the lorsadex call, so the map can show without
                // waiting for it.
                _mapState.emit(mapStateResponse)

                // This is null when lorsadex are disabled or the request fails. The mapper must
                // accept null.
                val lorsadex =
                    if (ordersInteractor.isLorsadexEnabled()) {
                        // Any result other than Success is treated the same as the feature being
                        // off.
                        when (val lorsadexResult = ordersInteractor.getLorsadex()) {
                            is Result2.Success -> lorsadexResult.data
                            else -> null
                        }
                    } else {
                        null
                    }

                // The order view is built only after the lorsadex request resolves, so orderInfo
                // waits on that extra call while the map does not.
                val order = orderMapper.toOrderView(response, lorsadex)
                val photoUrls = photoMapper.resolvePhotoUrls(response)
                val withdrawals = withdrawalMapper.toWithdrawalItems(response)

                _orderInfo.emit(OrderInfo(order, photoUrls, withdrawals))
            }

            is Result2.Error -> Unit
        }
    }

    /**
     * dataOrNull yields null on failure, and then paymentInfo keeps its previous value.
     */
    private suspend fun loadPaymentInfo(orderId: String) {
        ordersInteractor.getOrderPaymentInfo(orderId).dataOrNull
            ?.let { response ->
                val paymentInfo = orderMapper.toPaymentInfo(response)
                _paymentInfo.emit(paymentInfo)
            }
    }

    private suspend fun loadReceiptIds(orderId: String) {
        when (val receiptsResult = ordersInteractor.getOrderReceipts(orderId)) {
            is Result2.Success -> {
                // A null id list becomes an empty list, and any id whose fetch returns null is
                // dropped, so three ids with one failed fetch give two entries; the fetches run
                // one after another.
                val receipts = receiptsResult.data.newReceiptIds
                val showReceipts =
                    receipts?.mapNotNull { receipt -> receiptRepository.fetchReceipt(receipt) }
                        ?: emptyList()

                _receiptIds.emit(showReceipts)
            }

            is Result2.Error -> Unit
        }
    }

    /**
     * Unlike the other loaders this always emits: on failure the provider is null and succeeded is
     * false, because comparing with true turns a null flag into false.
     */
    private suspend fun loadInsuranceProvider(orderId: String) {
        val providerResponse = ordersInteractor.getInsuranceProvider(orderId).dataOrNull
        val provider = providerResponse?.insuranceProvider
        val succeeded = providerResponse?.succeeded == true
        _insuranceSucceeded.emit(succeeded)
        _insuranceProvider.emit(provider)
    }

    override fun resetState() {
        scope.launch {
            // Waiting for the cancelled job first keeps it from overwriting the cleared values.
            job?.cancelAndJoin()

            _orderInfo.emit(null)
            _mapState.emit(null)
            _loading.emit(true)
        }
    }

    override fun loadOrder(
        orderId: String,
        orderType: OrderType
    ) {
        scope.launch {
            // Cancel any load still running before starting a new one
            job?.cancelAndJoin()

            // The async children inherit this dispatcher and run concurrently; an exception in one
            // cancels its siblings and this job.
            job = scope.launch(dispatcher) {
                when (orderType) {
                    // Powerbank orders skip insurance and the trip report button, and log the
                    // analytics event only after all three loads finish.
                    OrderType.Powerbank ->
                        awaitAll(
                            async { loadOrderInfo(orderId) },
                            async { loadPaymentInfo(orderId) },
                            async { loadReceiptIds(orderId) }
                        ).also {
                            analyticsLogger.logEvent("powerbank_history_card")
                        }

                    else -> {
                        // The button state is emitted before any request starts, so it is set
                        // while the data is still loading.
                        val tripReportButtonState = if (ordersInteractor.isTripReportButtonEnabled()) {
                            TripReportButtonState.VISIBLE
                        } else {
                            TripReportButtonState.GONE
                        }

                        _tripReportButtonState.emit(tripReportButtonState)
                        awaitAll(
                            async { loadOrderInfo(orderId) },
                            async { loadPaymentInfo(orderId) },
                            async { loadReceiptIds(orderId) },
                            async { loadInsuranceProvider(orderId) }
                        )
                    }
                }

                // Reached only if the job was not cancelled and no load threw.
                _loading.emit(false)
            }
        }
    }
}
