/*
 * Keeps one Scarlet WebSocket to the notification endpoint running and passes its decoded messages
 * to a single listener on the main thread. startSocket launches two coroutines: one collects the
 * socket's lifecycle and state events, and the other reads messages through a channel and filters
 * them by type. Both get the same service from the synchronized notificationSocketService, which
 * builds it lazily along with its LifecycleRegistry. A Connected state schedules a token refresh
 * that stops the socket and, once Disconnected arrives, starts it again with a forced token
 * update. Orders carried by activity messages are cached for getOrderCache.
 */
package ru.altavan.app.data.repository.socket

import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.tinder.scarlet.Event
import com.tinder.scarlet.Lifecycle
import com.tinder.scarlet.Scarlet
import com.tinder.scarlet.State
import com.tinder.scarlet.WebSocket
import com.tinder.scarlet.lifecycle.LifecycleRegistry
import com.tinder.scarlet.messageadapter.gson.GsonMessageAdapter
import com.tinder.scarlet.retry.ExponentialBackoffStrategy
import com.tinder.scarlet.websocket.okhttp.newWebSocketFactory
import com.tinder.streamadapter.coroutines.CoroutinesStreamAdapterFactory
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.channels.produce
import okhttp3.OkHttpClient
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.addLogging
import ru.altavan.app.data.api.interceptor.SocketTokenInterceptor
import ru.altavan.app.data.api.model.ActivitiesResponse
import ru.altavan.app.data.api.model.ActivityResponse
import ru.altavan.app.data.api.model.Order
import ru.altavan.app.data.api.model.SocketChargeResponse
import ru.altavan.app.data.api.model.SocketResponse
import ru.altavan.app.data.api.model.SocketStatisticResponse
import ru.altavan.app.data.api.model.SocketVehicleLocationResponse
import ru.altavan.app.data.api.model.SocketWithdrawnResponse
import ru.altavan.app.data.api.model.Vehicle
import ru.altavan.app.data.api.model.VehicleResponse
import ru.altavan.app.data.api.model.typeAdapter.VehicleResponseDeserializer
import ru.altavan.app.data.api.service.NotificationSocketService
import ru.altavan.app.data.api.websocketconverter.DataTypeAdapterFactory
import ru.altavan.app.data.token.TokenManager
import ru.altavan.app.di.CancelableCoroutineScope
import ru.altavan.app.domain.EndpointResolver
import ru.altavan.app.ioWithErrorHandling
import ru.altavan.app.ui.main.connection.ConnectionStatus
import ru.altavan.app.ui.main.connection.ConnectionStatusController
import ru.altavan.app.ui.main.connection.ConnectionStatusControllerProvider
import ru.altavan.app.utils.log

/**
 * launch and cancel in this class act on the injected CancelableCoroutineScope, through
 * delegation.
 */
class SocketRepositoryImpl(
    private val tokenManager: TokenManager,
    coroutineScope: CancelableCoroutineScope
) : SocketRepository,
    CoroutineScope by coroutineScope {

    companion object {
        /**
         * Prefix for log lines written by logSocketEvent.
         */
        private const val NOTIFICATION_SOCKET = "NOTIFICATION_SOCKET"
        /**
         * Seconds between OkHttp ping frames on the open socket.
         */
        private const val SOCKET_PING_INTERVAL = 30L
        /**
         * First reconnect delay in milliseconds, passed to the backoff strategy.
         */
        private const val RECONNECT_DELAY = 5000L
    }

    /**
     * The service and its lifecycle are created together in notificationSocketService and cleared
     * together on Disconnected.
     */
    private var notificationWebSocket: NotificationSocketService? = null
    /**
     * Last Scarlet state seen; the connected and disconnected handlers check it before acting.
     */
    private var notificationSocketState: State? = null
    private var notificationSocketLifecycle: LifecycleRegistry? = null
    /**
     * One-shot callback set by stopSocket, run and cleared when the Disconnected state arrives.
     */
    private var onSocketDisconnected: (() -> Unit)? = null
    private var onSocketError: ((Throwable) -> Unit)? = null

    /**
     * Set by setSocketListener and invoked on Dispatchers.Main; while it is null, filtered
     * messages are dropped.
     */
    private var onSocketMessageReceived: ((Any) -> Unit)? = null

    private val connectionStatusController: ConnectionStatusController = ConnectionStatusControllerProvider.INSTANCE
    private val stethoInterceptor: StethoInterceptor by lazy { StethoInterceptor() }

    /**
     * Keyed by order id, so a later activity with the same order id overwrites the entry; nothing
     * in this class removes entries.
     */
    private var cachedOrders = mutableMapOf<String, Order>()

    /**
     * Returns null when no activity message has carried an order with this id.
     */
    override fun getOrderCache(id: String): Order? = cachedOrders[id]


    /**
     * Built lazily on first socket creation; Vehicle values go through
     * VehicleResponseDeserializer.
     */
    private val gsonMessagesAdapter: GsonMessageAdapter.Factory by lazy {
        val gson: Gson = GsonBuilder()
            .registerTypeAdapterFactory(DataTypeAdapterFactory())
            .registerTypeAdapter(Vehicle::class.java, VehicleResponseDeserializer())
            .create()
        GsonMessageAdapter.Factory(gson)
    }

    /**
     * Network interceptors run in the order they are added: Stetho first, then the token
     * interceptor.
     */
    private val okHttpSocketClient: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder().run {
            pingInterval(SOCKET_PING_INTERVAL, TimeUnit.SECONDS)
            addNetworkInterceptor(stethoInterceptor)
            addNetworkInterceptor(SocketTokenInterceptor(tokenManager))
            addLogging()
        }
        builder.build()
    }

    /**
     * Both calls only launch coroutines, so either one may be the first to build the shared
     * service.
     */
    override fun startSocket(forceUpdateToken: Boolean) {
        runSockets(forceUpdateToken)
        runListeners()
    }

    /**
     * A new callback replaces any earlier one. If no lifecycle exists yet, nothing is sent, and
     * the callback waits for a later Disconnected state.
     */
    override fun stopSocket(onDisconnected: (() -> Unit)?) {
        onSocketDisconnected = onDisconnected
        notificationSocketLifecycle?.onNext(Lifecycle.State.Stopped.WithReason())
    }

    /**
     * Passing null for either argument clears that listener.
     */
    override fun setSocketListener(
        onUpdate: ((Any) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        this.onSocketMessageReceived = onUpdate
        this.onSocketError = onError
    }

    /**
     * The fresh SupervisorJob parents this coroutine instead of the scope's own Job.
     */
    private fun runSockets(forceUpdateToken: Boolean) {
        launch(SupervisorJob() + Dispatchers.ioWithErrorHandling(::notifySocketError)) {
            // Failures from fetching the token and setting up the socket are rethrown, so they
            // reach the error handler.
            kotlin.runCatching {
                // A null token becomes an empty string.
                val userToken = tokenManager.getUserToken(forceUpdateToken).orEmpty()
                runNotificationSocket(userToken)
            }.getOrThrow()
        }
    }

    /**
     * consumeEach suspends until Scarlet closes the event stream, so this call lasts as long as
     * the socket.
     */
    private suspend fun runNotificationSocket(userToken: String) {
        withContext(Dispatchers.IO) {
            notificationSocketService(userToken)?.observeWebSocketEvent()?.consumeEach { event ->
                logSocketEvent(NOTIFICATION_SOCKET, event)
                when (event) {
                    is Event.OnWebSocket.Event<*> -> onWebSocketEvent(event.event)
                    is Event.OnStateChange<*> -> onSocketStateChanged(true, event.state)
                    else -> Unit
                }
            }
        }
    }

    /**
     * Messages pass through a produce channel, so processSocketMessage handles them one at a time,
     * in arrival order.
     */
    private fun runListeners() {
        launch(Job() + Dispatchers.ioWithErrorHandling(::notifySocketError)) {
            kotlin.runCatching {
                // The token is not forced here. Whichever coroutine reaches
                // notificationSocketService first builds the URL with its token, and the other
                // reuses that service.
                val userToken = tokenManager.getUserToken().orEmpty()
                // Forwards incoming socket messages into a channel processed below
                val requests = produce<SocketResponse> {
                    launch {
                        // The inner launch copies Scarlet's message stream into the produce
                        // channel; the channel closes once that copying ends.
                        notificationSocketService(userToken)?.receiveMessages()?.consumeEach { send(it) }
                    }
                }
                requests.consumeEach { processSocketMessage(it) }
            }.getOrThrow()
        }
    }

    /**
     * The error listener runs on the main thread, as the message listener does.
     */
    private fun notifySocketError(error: Throwable) {
        // A fresh SupervisorJob detaches this coroutine from the scope's Job.
        launch(SupervisorJob() + Dispatchers.Main) { onSocketError?.invoke(error) }
    }

    /**
     * Data of any type other than the six accepted ones is dropped. For example, an
     * ActivityResponse whose order id is "A" and whose status is set caches that order under "A"
     * and delivers an ActivitiesResponse holding only this activity. If its status is null, the
     * order is still cached but nothing is delivered.
     */
    private suspend fun processSocketMessage(message: SocketResponse) {
        withContext(Dispatchers.IO) {
            val data = message.data
            if (isSocketFilteringAny(data)) {
                when (data) {
                    is ActivityResponse -> {
                        data.order?.let { cachedOrders[it.id] = it }
                        data.status?.let {
                            withContext(Dispatchers.Main) {
                                onSocketMessageReceived?.invoke(
                                    ActivitiesResponse(
                                        arrayListOf(data),
                                        true,
                                        data.bookingsLeft,
                                        data.allowableBookingCountPerDay
                                    )
                                )
                            }
                        }
                    }
                    else -> {
                        withContext(Dispatchers.Main) {
                            onSocketMessageReceived?.invoke(data)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only Connected and Disconnected trigger work; every other state is just recorded.
     */
    private fun onSocketStateChanged(scooterService: Boolean, socketState: State) {
        notificationSocketState = socketState
        when (socketState) {
            is State.Connected -> onSocketsConnectedState()
            is State.Disconnected -> {
                // Ending and nulling the registry and service before the callback runs means a
                // startSocket inside that callback builds a new lifecycle and a new service.
                notificationSocketLifecycle?.onComplete()
                notificationSocketLifecycle = null
                notificationWebSocket = null
                onSocketsDisconnectedState()
            }
            else -> Unit
        }
    }

    /**
     * After tokenRefreshDelay milliseconds, stopSocket stores startSocket(true) as its callback.
     * The resulting Disconnected state then restarts the socket with a forced token update.
     */
    private fun onSocketsConnectedState() {
        if (notificationSocketState is State.Connected) {
            // Reconnects with a refreshed token once the token refresh delay has passed
            launch(Job() + Dispatchers.ioWithErrorHandling { onSocketError?.invoke(it) }) {
                kotlin.runCatching {
                    val tokenRefreshDelay = tokenManager.tokenRefreshDelay
                    delay(tokenRefreshDelay)
                    stopSocket { startSocket(true) }
                }
            }
        }
    }

    /**
     * The callback is cleared after one call, so a later disconnect does not run it again.
     */
    private fun onSocketsDisconnectedState() {
        if (notificationSocketState is State.Disconnected) {
            cancel()
            onSocketDisconnected?.invoke()
            onSocketDisconnected = null
        }
    }

    /**
     * The registry is marked Started before Scarlet is built. Reconnect backoff starts at 5000 ms
     * and is capped at 100000 ms.
     */
    private fun createSocket(webSocketUrl: String, lifecycle: LifecycleRegistry): NotificationSocketService {
        lifecycle.onNext(Lifecycle.State.Started)
        return Scarlet.Builder()
            .webSocketFactory(okHttpSocketClient.newWebSocketFactory(webSocketUrl))
            .lifecycle(lifecycle)
            .backoffStrategy(ExponentialBackoffStrategy(RECONNECT_DELAY, 100000))
            .addMessageAdapterFactory(gsonMessagesAdapter)
            .addStreamAdapterFactory(CoroutinesStreamAdapterFactory())
            .build()
            .create()
    }

    /**
     * Returns the stored registry or creates and stores a new one with a 0 ms throttle, so it
     * never returns null.
     */
    private fun notificationSocketLifecycle(): LifecycleRegistry? = notificationSocketLifecycle ?: LifecycleRegistry(0).also { notificationSocketLifecycle = it }

    /**
     * Synchronized because both startup coroutines may call this at the same time on IO threads;
     * without the lock, two sockets could be built.
     */
    @Synchronized
    fun notificationSocketService(userToken: String): NotificationSocketService? {
        val lifecycle = notificationSocketLifecycle()
        return notificationWebSocket ?: lifecycle?.let {
            // For a token "abc", the URL ends in the resource path followed by "?authtoken=abc".
            val socketUrl = EndpointResolver.socketUrl + App.context.getString(R.string.websocket_url) + "?authtoken=$userToken"
            notificationWebSocket = createSocket(socketUrl, lifecycle)
            notificationWebSocket
        }
    }

    /**
     * Turns socket open and failure events into connection banners; all other socket events are
     * ignored.
     */
    private suspend fun onWebSocketEvent(event: WebSocket.Event) {
        when (event) {
            is WebSocket.Event.OnConnectionOpened<*> -> connectionStatusController.showMessage(
                ConnectionStatus.RESTORED
            )
            is WebSocket.Event.OnConnectionFailed ->
                connectionStatusController.showMessage(ConnectionStatus.TRYING_TO_RESTORE)
            else -> return
        }
    }

    /**
     * Every branch must cover each Scarlet event and state subtype, because this when is used as
     * an expression. The label is logged with the event's toString.
     */
    private fun logSocketEvent(socketName: String, event: Event) {
        val eventName = when (event) {
            is Event.OnLifecycle.StateChange<*> -> when (event.state) {
                Lifecycle.State.Started -> "🌝 On Lifecycle Start"
                is Lifecycle.State.Stopped -> "🌚 On Lifecycle Stop"
                Lifecycle.State.Destroyed -> "💥 On Lifecycle Terminate"
            }
            Event.OnLifecycle.Terminate -> "💥 On Lifecycle Terminate"
            is Event.OnWebSocket.Event<*> -> when (event.event) {
                is WebSocket.Event.OnConnectionOpened<*> -> "🛰️ On WebSocket Connection Opened"
                is WebSocket.Event.OnMessageReceived -> "🛰️ On WebSocket Message Received"
                is WebSocket.Event.OnConnectionClosing -> "🛰️ On WebSocket Connection Closing"
                is WebSocket.Event.OnConnectionClosed -> "🛰️ On WebSocket Connection Closed"
                is WebSocket.Event.OnConnectionFailed -> "🛰️ On WebSocket Connection Failed"
            }
            Event.OnWebSocket.Terminate -> "🛰️ On WebSocket Terminate"
            is Event.OnStateChange<*> -> when (event.state) {
                is State.WaitingToRetry -> "💤 WaitingToRetry"
                is State.Connecting -> "⏳ Connecting"
                is State.Connected -> "🛫 Connected"
                State.Disconnecting -> "⏳ Disconnecting"
                State.Disconnected -> "🛬 Disconnected"
                State.Destroyed -> "💥 Destroyed"
            }
            Event.OnRetry -> "⏰ On Retry"
        }
        log("$socketName $eventName", event.toString())
    }

    /**
     * Returns false for null and for any type outside these six; processSocketMessage uses it to
     * filter data.
     */
    fun isSocketFilteringAny(any: Any?) =
            any is ActivityResponse
            || any is VehicleResponse
            || any is SocketVehicleLocationResponse
            || any is SocketWithdrawnResponse
            || any is SocketStatisticResponse
            || any is SocketChargeResponse
}
