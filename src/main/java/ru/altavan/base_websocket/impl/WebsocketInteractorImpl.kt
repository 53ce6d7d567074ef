/*
 * Keeps one websocket session to a notification server, decodes each text frame into a
 * SocketResponse and routes it by its method string to two state flows holding current activity
 * lists and to per-kind event flows. syncPbActivities starts a loop that, every 5 seconds while
 * `connected` is false, reads the refresh token, checks isOnline and calls connect. connect holds
 * the session open and sets `connected` for its lifetime. processWebsocketResponse updates a list
 * by copying it, patching or replacing entries, and emitting the new list before emitting the
 * decoded entity. startListening and startSubscription run emitter blocks built from this instance
 * on one shared scope, each cancelling and joining its previous job first.
 */
package ru.altavan.base_websocket.impl

import kotlinx.coroutines.flow.Flow
import app.endpoints.GatewaySetting
import kotlinx.coroutines.flow.StateFlow
import com.google.gson.Gson
import config.ConfigsUpdater
import configuration.api.FlagrSettings
import app.datastore.AppDataStore
import io.ktor.client.HttpClient
import io.ktor.client.plugins.websocket.webSocket
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import order.api.OrderApi
import order.PbOrderApi
import core.subscription.UserPreferences
import ru.altavan.base_cards.CardInteractor
import ru.altavan.base_websocket.api.entity.BleProcessing
import ru.altavan.base_websocket.api.entity.WebSocketApsWithdrawNotification
import ru.altavan.base_websocket.api.entity.WebsocketActivity
import ru.altavan.base_websocket.api.entity.WebsocketActivityCharge
import ru.altavan.base_websocket.api.entity.WebsocketActivityLocation
import ru.altavan.base_websocket.api.entity.WebsocketActivityStatistics
import ru.altavan.base_websocket.api.entity.WebsocketActivityWithdrawn
import ru.altavan.base_websocket.api.entity.WebsocketApsMinutePassResult
import ru.altavan.base_websocket.api.entity.WebsocketApsPaymentConfirm
import ru.altavan.base_websocket.api.entity.WebsocketBankProcessingPending
import ru.altavan.base_websocket.api.entity.WebsocketMtsCashback
import ru.altavan.base_websocket.api.entity.WebsocketMtsPayBinding
import ru.altavan.base_websocket.api.entity.WebsocketPbActivity
import ru.altavan.base_websocket.api.entity.WebsocketPbWithdrawn
import ru.altavan.base_websocket.impl.entity.ModuleConfig
import ru.altavan.base_websocket.impl.entity.SocketResponse
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.WebsocketConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withType
import session2.NetworkChecker
import ru.altavan.base_websocket.impl.WebsocketActivityMapper
import websocket.WebsocketInteractor
import mapper.WebsocketPbActivityMapper
import java.util.concurrent.CancellationException

/**
 * The repositories and mappers marked internal rather than private can be read by other code in
 * this module, such as the emitter classes that are handed this instance.
 */
internal class WebsocketInteractorImpl(
    private val dataStoreRepository: AppDataStore,
    private val httpClient: HttpClient,
    private val moduleConfig: ModuleConfig,
    private val logger: Logger,
    internal val orderingRepository: OrderApi,
    internal val orderingPbRepository: PbOrderApi,
    internal val activityMapper: WebsocketActivityMapper,
    internal val pbActivityMapper: WebsocketPbActivityMapper,
    internal val flagrConfigRepository: FlagrConfigRepository,
    private val featureTogglerInteractor: ConfigsUpdater,
    private val cardsInteractor: CardInteractor,
    private val dispatcher: CoroutineDispatcher,
    private val encryptedSettingsRepository: UserPreferences,
    private val refreshTokenValidator: NetworkChecker,
    private val configurationRepository: FlagrSettings,
) : WebsocketInteractor,
    ActivitySyncApi {

    /**
     * processWebsocketResponse matches SocketResponse.method against these strings exactly; any
     * other value, null included, falls to the error-log branch. WEBSOCKET_LOG_TYPE tags every log
     * record written here.
     */
    companion object {
        private const val WEBSOCKET_LOG_TYPE = "websocket"
        private const val METHOD_ACTIVITY_ENTITY = "activity"
        private const val METHOD_PB_ACTIVITY_ENTITY = "activity.powerbank"
        private const val METHOD_ACTIVITY_CHARGE_ENTITY = "activity.charge"
        private const val METHOD_ACTIVITY_LOCATION_ENTITY = "activity.location"
        private const val METHOD_ACTIVITY_POWERBANK_WITHDRAWN_ENTITY = "activity.powerbank.withdrawn"
        private const val METHOD_ACTIVITY_STATISTICS_ENTITY = "activity.statistics"
        private const val METHOD_ACTIVITY_WITHDRAWN_ENTITY = "activity.withdrawn"
        private const val METHOD_ACTIVITY_POWERBANK_BLE_UPDATED = "activity.bleupdated"
        private const val METHOD_PAYMENT_APS_SUCCESS = "payment.aps.success"
        private const val METHOD_PAYMENT_PENDING_SUCCESS = "payment.pending.result"
        private const val METHOD_APS_WITHDRAW_NOTIFICATION = "aps.withdraw.notification"
        private const val METHOD_PAYMENT_MTS_RESULT = "payment.mts.result"
        private const val METHOD_MTS_CASHBACK_CHARGED = "mts.cashback.charged"
        private const val METHOD_MINUTE_PASS_APS = "minutepass.aps.result"
    }

    /**
     * Both getters return the mutable flows typed as read-only StateFlow, so callers see the
     * latest list at once and then each new list.
     */
    override fun getPbActivitiesState(): StateFlow<List<WebsocketPbActivity>> = powerBankActivities

    override fun getActivitiesState(): StateFlow<List<WebsocketActivity>> = activities

    /**
     * reconnectJob runs the retry loop from syncPbActivities; connect suspends inside it, so
     * cancelling this job also ends any open session.
     */
    private var reconnectJob: Job? = null
    private var subscriptionJob: Job? = null

    /**
     * listeningJob and subscriptionJob are cancelled and joined before being replaced, so a
     * repeated start call restarts the work instead of running it twice.
     */
    private var listeningJob: Job? = null
    /**
     * Set true once the handshake succeeds and false on normal close, cancellation or failure; the
     * retry loop uses it as its exit condition.
     */
    private var connected = false

    /**
     * One Gson instance decodes both the SocketResponse envelope and each branch's content.
     */
    private val gson = Gson()

    /**
     * Список активаций на пауэрбанки пользователя
     */
    internal val powerBankActivities = MutableStateFlow(emptyList<WebsocketPbActivity>())

    /**
     * Список активаций на вело пользователя
     */
    internal val activities = MutableStateFlow(emptyList<WebsocketActivity>())

    /**
     * Every event flow has no replay and one extra buffer slot with DROP_OLDEST, so emit never
     * suspends. A slow collector misses older events and gets only the newest undelivered one, and
     * an event emitted while nobody is collecting is lost.
     */
    internal val activityEvents =
        MutableSharedFlow<WebsocketActivity>(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    private val activityWithdrawnEvents =
        MutableSharedFlow<WebsocketActivityWithdrawn>(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    private val activityStatisticsEvents =
        MutableSharedFlow<WebsocketActivityStatistics>(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    private val apsPaymentConfirmEvents =
        MutableSharedFlow<WebsocketApsPaymentConfirm>(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    private val apsWithdrawNotificationEvents =
        MutableSharedFlow<WebSocketApsWithdrawNotification>(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    private val apsMinutePassResultEvents =
        MutableSharedFlow<WebsocketApsMinutePassResult>(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    private val bankProcessingPendingEvents =
        MutableSharedFlow<WebsocketBankProcessingPending>(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    private val activityChargeEvents =
        MutableSharedFlow<WebsocketActivityCharge>(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    private val mtsCashbackEvents =
        MutableSharedFlow<WebsocketMtsCashback>(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    private val mtsPayBindingEvents =
        MutableSharedFlow<WebsocketMtsPayBinding>(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    /**
     * Emitted only after powerBankActivities already holds the new entry, so a collector reading
     * the state sees it.
     */
    internal val pbActivityEvents =
        MutableSharedFlow<WebsocketPbActivity>(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    private val pbWithdrawnEvents =
        MutableSharedFlow<WebsocketPbWithdrawn>(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    private val activityLocationEvents =
        MutableSharedFlow<WebsocketActivityLocation>(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    private val bleProcessingEvents =
        MutableSharedFlow<BleProcessing>(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    /**
     * Because replay is zero, a collector gets only events emitted after it subscribes.
     */
    override fun getBleProcessingEvents(): Flow<BleProcessing> = bleProcessingEvents

    override fun getPbWithdrawnEvents(): Flow<WebsocketPbWithdrawn> = pbWithdrawnEvents

    override fun getMtsPayBindingEvents(): Flow<WebsocketMtsPayBinding> = mtsPayBindingEvents

    override fun getPbActivityEvents(): Flow<WebsocketPbActivity> = pbActivityEvents

    override fun getApsPaymentConfirmEvents(): Flow<WebsocketApsPaymentConfirm> = apsPaymentConfirmEvents

    override fun getApsMinutePassResultEvents(): Flow<WebsocketApsMinutePassResult> = apsMinutePassResultEvents

    override fun getApsWithdrawNotificationEvents(): Flow<WebSocketApsWithdrawNotification> =
        apsWithdrawNotificationEvents

    override fun getActivityEvents(): Flow<WebsocketActivity> = activityEvents

    override fun getBankProcessingPendingEvents(): Flow<WebsocketBankProcessingPending> =
        bankProcessingPendingEvents


    /**
     * SupervisorJob keeps a failure in one launched job, such as a log send or the retry loop,
     * from cancelling the others on this scope.
     */
    private val scope = CoroutineScope(dispatcher + SupervisorJob())

    /**
     * Runs both emitter blocks concurrently and waits for both. Since they are children of the
     * same launch, a failure in one cancels the other, while the supervisor scope keeps other jobs
     * alive. connect also calls this after a failed session.
     */
    override suspend fun startListening() {
        listeningJob?.cancelAndJoin()

        listeningJob = scope.launch(dispatcher) {
            val activitiesJob = async(
                block = ActivitiesEmitter(this@WebsocketInteractorImpl)
            )
            val pbActivitiesJob = async(
                block = PbActivitiesEmitter(this@WebsocketInteractorImpl)
            )
            activitiesJob.await()
            pbActivitiesJob.await()
        }
    }

    /**
     * Only stops the retry loop, and any session it holds, and waits for that to finish; nothing
     * is started.
     */
    override suspend fun syncActivities() {
        reconnectJob?.cancelAndJoin()
    }

    override suspend fun syncPbActivities() {
        // Awaited before the loop is launched, so whatever it updates is done before the first
        // connection attempt.
        featureTogglerInteractor.updateConfigs()

        reconnectJob?.cancelAndJoin()
        reconnectJob = scope.launch {
            // retry every 5 seconds until the socket reports a connection
            while (!connected) {
                // Reading the token on every pass picks up a token saved after the loop started; a
                // null or empty token skips straight to the delay.
                val token = encryptedSettingsRepository.getRefreshToken()
                if (token != null && token.isNotEmpty()) {
                    // When isOnline is false, no attempt is made on this pass.
                    val isRefreshTokenValidated = refreshTokenValidator.isOnline()
                    if (isRefreshTokenValidated) {
                        // connect returns only when the session ends. After a normal close or a
                        // failure `connected` is false, so the next attempt comes after the
                        // 5-second delay; for example, a close at t=0 is followed by a new attempt
                        // at about t=5 s.
                        connect(token.orEmpty())
                    }
                }
                delay(5000)
            }
        }
    }

    /**
     * Replaces any previous subscription job and runs the ActivitiesSyncEmitter block, awaiting it
     * inside the launched job.
     */
    override suspend fun startSubscription() {
        subscriptionJob?.cancelAndJoin()

        subscriptionJob = scope.launch(dispatcher) {
            async(
                block = ActivitiesSyncEmitter(this@WebsocketInteractorImpl)
            ).await()
        }
    }

    /**
     * Suspends for the whole session. Cancellation ends it with only a log entry; any other
     * exception also triggers startListening, and in both cases the error does not reach the retry
     * loop.
     */
    private suspend fun connect(refreshToken: String) {
        try {
            val path = resolveServerPath()
            val token = refreshToken
            val wsUrl = GatewaySetting.rebase("wss://$path?authtoken=$token")

            // Exceptions from the handshake or from reading frames inside the block propagate to
            // the catch branches below.
            httpClient.webSocket(
                urlString = wsUrl
            ) {
                // Set before any frame is read, so the retry loop stops as soon as the handshake
                // succeeds.
                connected = true

                logger.createInfoLog("Websocket connected")
                    .withType(WEBSOCKET_LOG_TYPE)
                    .send()

                // The session leaves this block when the server closes it normally, or through an
                // exception or cancellation, which are handled by the catch branches below.
                while (true) {
                    // Iterating incoming suspends until the next frame and finishes when the
                    // channel closes; only text frames are decoded, and any other frame type is
                    // skipped.
                    for (message in incoming) {
                        when (message) {
                            is Frame.Text -> {
                                val json = message.readText()
                                // Malformed JSON makes Gson throw, which ends the session through
                                // the Exception branch. Each message is processed fully before the
                                // next frame is read, so updates are applied in arrival order.
                                val response = gson.fromJson(
                                    json,
                                    SocketResponse::class.java
                                )
                                processWebsocketResponse(response)
                            }

                            else -> {}
                        }
                    }
                    // The incoming channel closed normally, so the reconnect loop may try again.
                    connected = false
                    break
                }
            }
        } catch (e: CancellationException) {
            // Reached when the retry loop is cancelled during a session; nothing is restarted
            // here.
            connected = false

            // The log record is sent from a new coroutine on the scope, outside the coroutine that
            // is being cancelled.
            scope.launch {
                logger.createInfoLog(
                    "Websocket disconnected, because it's canceled"
                ).withType(WEBSOCKET_LOG_TYPE).send()
            }
        } catch (e: Exception) {
            connected = false

            // Logs the failure and restarts the emitter job through startListening in a separate
            // coroutine; the retry loop makes its own new attempt after its delay.
            scope.launch {
                logger.createWarnLog("Websocket exception", e)
                    .withType(WEBSOCKET_LOG_TYPE)
                    .send()

                startListening()
            }
        }
    }

    /**
     * Picks the host and path, without scheme. When configurationRepository.isActive is false, the
     * flagr path or a per-flavor default host is used with "/ws" appended. When it is true, a
     * flagr path "ws.host" gives "ws.host/ws", and with no flagr path a locale "xx" gives
     * "xx/notification/ws".
     */
    private suspend fun resolveServerPath(): String {
        val flagrPath = flagrConfigRepository
            .getFlagrConfig(WebsocketConfig::class.java)
            .websocketPath

        if (!configurationRepository.isActive) {
            // The `when` covers every Flavor value with no else, so adding a flavor will not
            // compile until a branch is added here.
            val defaultPath = flagrPath ?: with(moduleConfig) {
                when (flavor) {
                    ModuleConfig.Flavor.Jet -> "notification.flavor-one.example"
                    ModuleConfig.Flavor.Urent -> "notification.flavor-two.example"
                }
            }

            return "$defaultPath/ws"
        }

        val configPathWithLocale = "${dataStoreRepository.getLocale()}/notification/ws"

        // A configured flagr path takes precedence over the locale-based path.
        return if (flagrPath != null) "$flagrPath/ws" else configPathWithLocale
    }

    /**
     * Обработка ответов WebSocket'а.
     */
    private suspend fun processWebsocketResponse(response: SocketResponse) {
        // A message with null data returns before logging, so it leaves no trace; a null method
        // still reaches the unknown-entity branch below.
        val content = response.data ?: return

        logger.createInfoLog("Websocket message received")
            .withType(WEBSOCKET_LOG_TYPE)
            .withField(
                "content_body",
                content.toString()
            )
            .withField(
                "method",
                response.method.orEmpty()
            )
            .send()

        // Each branch decodes content into its own class with Gson, updates a list if needed, and
        // then emits on its event flow.
        when (response.method) {
            // Replaces the activity by transportIdentifier. For example, list [A(t1), B(t2)] and a
            // message for t1 with an id gives [B, A'], so the entry moves to the end; with a null
            // activityId the result is [B] and no event is emitted.
            METHOD_ACTIVITY_ENTITY -> {

                // activity entity
                val websocketActivity = gson.fromJson(
                    content,
                    WebsocketActivity::class.java
                )

                // update by transportIdentifier
                val updatedActivities = ArrayList(activities.value)
                // removeIf drops every entry with that identifier, so duplicates collapse into at
                // most one.
                updatedActivities.removeIf {
                    it.transportIdentifier == websocketActivity.transportIdentifier
                }
                if (websocketActivity.activityId != null) {
                    updatedActivities.add(websocketActivity)
                }

                // save
                activities.emit(updatedActivities)

                // оповещаем только об активациях с идентификатором
                if (websocketActivity.activityId == null) {
                    return
                }

                activityEvents.emit(websocketActivity)
            }

            // Cards are refreshed before the event is emitted, so collectors react after that call
            // has returned.
            METHOD_PAYMENT_PENDING_SUCCESS -> {
                val websocketBankProcessingPending = gson.fromJson(
                    content,
                    WebsocketBankProcessingPending::class.java
                )
                cardsInteractor.refreshCards()

                bankProcessingPendingEvents.emit(websocketBankProcessingPending)
            }

            // Replaced by activityId and always appended at the end, with the event always
            // emitted. A null activityId removes every entry whose id is also null.
            METHOD_PB_ACTIVITY_ENTITY -> {
                val websocketActivity = gson.fromJson(
                    content,
                    WebsocketPbActivity::class.java
                )

                val updatedActivities = ArrayList(powerBankActivities.value)
                updatedActivities.removeIf {
                    it.activityId == websocketActivity.activityId
                }
                updatedActivities.add(websocketActivity)

                powerBankActivities.emit(updatedActivities)

                pbActivityEvents.emit(websocketActivity)
            }

            // Patches the three withdrawal fields on the first activity with the same
            // transportIdentifier. With no match the copied list equals the old one, and because
            // StateFlow ignores equal values no new list is emitted, although the event still is.
            METHOD_ACTIVITY_WITHDRAWN_ENTITY -> {
                val entity = gson.fromJson(
                    content,
                    WebsocketActivityWithdrawn::class.java
                )

                val updatedActivities = ArrayList(activities.value)
                val index = updatedActivities.indexOfFirst {
                    it.transportIdentifier == entity.transportIdentifier
                }
                if (index != -1) {
                    val updatedActivity = updatedActivities[index].copy(
                        bonusWithdrawn = entity.bonusWithdrawn,
                        bonusWithdrawnMoney = entity.bonusWithdrawnMoney,
                        hasDebt = entity.hasDebt
                    )
                    updatedActivities[index] = updatedActivity
                }

                activities.emit(updatedActivities)

                activityWithdrawnEvents.emit(entity)
            }

            METHOD_PAYMENT_APS_SUCCESS -> {
                val websocketApsPaymentConfirm = gson.fromJson(
                    content,
                    WebsocketApsPaymentConfirm::class.java
                )

                apsPaymentConfirmEvents.emit(websocketApsPaymentConfirm)
            }

            METHOD_APS_WITHDRAW_NOTIFICATION -> {
                val websocketApsWithdrawNotification = gson.fromJson(
                    content,
                    WebSocketApsWithdrawNotification::class.java
                )

                apsWithdrawNotificationEvents.emit(websocketApsWithdrawNotification)
            }

            METHOD_MINUTE_PASS_APS -> {
                val websocketApsMinutePassResult = gson.fromJson(
                    content,
                    WebsocketApsMinutePassResult::class.java
                )

                apsMinutePassResultEvents.emit(websocketApsMinutePassResult)
            }

            // Matches powerBankIdentifier in the list against powerbankIdentifier in the message
            // and patches only bonusWithdrawnMoney; with no match the list is unchanged and the
            // event is still emitted.
            METHOD_ACTIVITY_POWERBANK_WITHDRAWN_ENTITY -> {
                val entity = gson.fromJson(
                    content,
                    WebsocketPbWithdrawn::class.java
                )

                val updatedActivities = ArrayList(powerBankActivities.value)
                val index = updatedActivities.indexOfFirst {
                    it.powerBankIdentifier == entity.powerbankIdentifier
                }
                if (index != -1) {
                    val updatedActivity = updatedActivities[index].copy(
                        bonusWithdrawnMoney = entity.bonusWithdrawnMoney
                    )
                    updatedActivities[index] = updatedActivity
                }

                powerBankActivities.emit(updatedActivities)
                pbWithdrawnEvents.emit(entity)
            }

            METHOD_MTS_CASHBACK_CHARGED -> {
                // Emits the decoded entity without touching any list.
                mtsCashbackEvents.emit(
                    gson.fromJson(
                        content,
                        WebsocketMtsCashback::class.java
                    )
                )
            }

            // Statistics are mapped through toWebsocketActivityEntity; a message with null
            // statistics sets the field to null on the matched activity.
            METHOD_ACTIVITY_STATISTICS_ENTITY -> {
                val websocketActivityStatistics = gson.fromJson(
                    content,
                    WebsocketActivityStatistics::class.java
                )

                val updatedActivities = ArrayList(activities.value)
                val index = updatedActivities.indexOfFirst {
                    it.transportIdentifier == websocketActivityStatistics.transportIdentifier
                }
                if (index != -1) {
                    val updatedActivity = updatedActivities[index].copy(
                        statistics = websocketActivityStatistics.statistics?.toWebsocketActivityEntity()
                    )
                    updatedActivities[index] = updatedActivity
                }

                activities.emit(updatedActivities)

                activityStatisticsEvents.emit(websocketActivityStatistics)
            }

            // Same pattern as statistics: null charge in the message clears the stored charge of
            // the matched activity.
            METHOD_ACTIVITY_CHARGE_ENTITY -> {
                val websocketActivityCharge = gson.fromJson(
                    content,
                    WebsocketActivityCharge::class.java
                )

                val updatedActivities = ArrayList(activities.value)
                val index = updatedActivities.indexOfFirst {
                    it.transportIdentifier == websocketActivityCharge.transportIdentifier
                }
                if (index != -1) {
                    val updatedActivity = updatedActivities[index].copy(
                        charge = websocketActivityCharge.charge?.toWebsocketActivityEntity()
                    )
                    updatedActivities[index] = updatedActivity
                }

                activities.emit(updatedActivities)

                activityChargeEvents.emit(websocketActivityCharge)
            }

            // Null location in the message clears the stored location; an unmatched
            // transportIdentifier leaves the list unchanged.
            METHOD_ACTIVITY_LOCATION_ENTITY -> {
                val websocketActivityLocation = gson.fromJson(
                    content,
                    WebsocketActivityLocation::class.java
                )

                val updatedActivities = ArrayList(activities.value)
                val index = updatedActivities.indexOfFirst {
                    it.transportIdentifier == websocketActivityLocation.transportIdentifier
                }
                if (index != -1) {
                    val updatedActivity = updatedActivities[index].copy(
                        location = websocketActivityLocation.location?.toWebsocketActivityEntity()
                    )
                    updatedActivities[index] = updatedActivity
                }
                activities.emit(updatedActivities)

                activityLocationEvents.emit(websocketActivityLocation)
            }

            METHOD_ACTIVITY_POWERBANK_BLE_UPDATED -> {
                // Emitted directly without any state update.
                bleProcessingEvents.emit(
                    gson.fromJson(
                        content,
                        BleProcessing::class.java
                    )
                )
            }

            METHOD_PAYMENT_MTS_RESULT -> {
                // Decoded and emitted with no list update.
                val websocketMtsPayBinding = gson.fromJson(
                    content,
                    WebsocketMtsPayBinding::class.java
                )

                mtsPayBindingEvents.emit(websocketMtsPayBinding)
            }

            else -> {
                // Unknown or null methods are logged as errors with the raw body, and no flow is
                // updated.
                logger.createErrorLog(
                    "Websocket unknown entity",
                    "Unknown entity on method: ${response.method}"
                )
                    .withType(WEBSOCKET_LOG_TYPE)
                    .withField(
                        "content_body",
                        content.toString()
                    )
                    .withField(
                        "method",
                        response.method.orEmpty()
                    )
                    .send()
            }
        }
    }
}
