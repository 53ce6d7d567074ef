package websocket

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import ru.altavan.base_websocket.api.entity.BleProcessing
import ru.altavan.base_websocket.api.entity.WebSocketApsWithdrawNotification
import ru.altavan.base_websocket.api.entity.WebsocketActivity
import ru.altavan.base_websocket.api.entity.WebsocketApsMinutePassResult
import ru.altavan.base_websocket.api.entity.WebsocketApsPaymentConfirm
import ru.altavan.base_websocket.api.entity.WebsocketBankProcessingPending
import ru.altavan.base_websocket.api.entity.WebsocketMtsPayBinding
import ru.altavan.base_websocket.api.entity.WebsocketPbActivity
import ru.altavan.base_websocket.api.entity.WebsocketPbWithdrawn

/**
 * The live connection to the backend's websocket (ru.altavan.base_websocket.impl
 * .WebsocketInteractorImpl): the current ride and powerbank activities as state, and each kind of
 * pushed message as a flow of events.
 *
 * The first block is what the implementation provides; the rest are the names the screens read
 * the same data by.
 */
interface WebsocketInteractor {

    /** Ride activities (scooters, bikes) of the user, replaced on every activity message. */
    fun getActivitiesState(): StateFlow<List<WebsocketActivity>>

    /** Powerbank rents of the user. */
    fun getPbActivitiesState(): StateFlow<List<WebsocketPbActivity>>

    fun getActivityEvents(): Flow<WebsocketActivity>

    fun getPbActivityEvents(): Flow<WebsocketPbActivity>

    fun getPbWithdrawnEvents(): Flow<WebsocketPbWithdrawn>

    fun getBleProcessingEvents(): Flow<BleProcessing>

    fun getMtsPayBindingEvents(): Flow<WebsocketMtsPayBinding>

    fun getApsPaymentConfirmEvents(): Flow<WebsocketApsPaymentConfirm>

    fun getApsMinutePassResultEvents(): Flow<WebsocketApsMinutePassResult>

    /** The minute package's Pix payment results (LorroDorPixPaymentViewModel). */
    fun results(): Flow<WebsocketApsMinutePassResult> = getApsMinutePassResultEvents()

    fun getApsWithdrawNotificationEvents(): Flow<WebSocketApsWithdrawNotification>

    fun getBankProcessingPendingEvents(): Flow<WebsocketBankProcessingPending>

    /** Starts reading the socket messages into the states and flows above. */
    suspend fun startListening()

    /** Starts keeping the activity states in step with the server. */
    suspend fun startSubscription()

    /** Stops the reconnect loop. */
    suspend fun syncActivities()

    /** Refreshes the configs and (re)connects, retrying every 5 seconds until connected. */
    suspend fun syncPbActivities()

    suspend fun connect() = syncPbActivities()

    fun activities(): StateFlow<List<WebsocketActivity>> = getActivitiesState()

    fun getActivities(): StateFlow<List<WebsocketActivity>> = getActivitiesState()

    fun getActiveRides(): StateFlow<List<WebsocketActivity>> = getActivitiesState()

    fun getTransportActivities(): StateFlow<List<WebsocketActivity>> = getActivitiesState()

    fun observeActivities(): StateFlow<List<WebsocketActivity>> = getActivitiesState()

    fun observeActivityUpdates(): Flow<WebsocketActivity> = getActivityEvents()

    val pbActivities: StateFlow<List<WebsocketPbActivity>>
        get() = getPbActivitiesState()

    val velriRelActivities: StateFlow<List<WebsocketPbActivity>>
        get() = getPbActivitiesState()

    fun getActiveOrders(): StateFlow<List<WebsocketPbActivity>> = getPbActivitiesState()

    fun observePbActivities(): StateFlow<List<WebsocketPbActivity>> = getPbActivitiesState()

    fun pbActivityFlow(): Flow<WebsocketPbActivity> = getPbActivityEvents()

    fun observePbWithdrawn(): Flow<WebsocketPbWithdrawn> = getPbWithdrawnEvents()

    fun pbWithdrawnFlow(): Flow<WebsocketPbWithdrawn> = getPbWithdrawnEvents()

    fun observeMtsPayBinding(): Flow<WebsocketMtsPayBinding> = getMtsPayBindingEvents()

    fun observeApsPaymentConfirm(): Flow<WebsocketApsPaymentConfirm> = getApsPaymentConfirmEvents()

    fun paymentConfirmations(): Flow<WebsocketApsPaymentConfirm> = getApsPaymentConfirmEvents()

    fun paymentConfirmFlow(): Flow<WebsocketApsPaymentConfirm> = getApsPaymentConfirmEvents()

    fun observeApsWithdrawNotifications(): Flow<WebSocketApsWithdrawNotification> =
        getApsWithdrawNotificationEvents()

    fun observePendingBankProcessing(): Flow<WebsocketBankProcessingPending> =
        getBankProcessingPendingEvents()
}
