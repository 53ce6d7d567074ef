/*
 * Keeps two Scarlet websocket connections, one at the scooter URL and one at the bike URL, each
 * carrying the user token in its query string, and passes their decoded messages to one listener.
 * startSocket first subscribes to connection events, which record each socket's State, and then to
 * the merged message stream. Once both sockets report Connected, a timer stops them and starts
 * them again with a forcibly refreshed token. Once both report Disconnected, every subscription is
 * disposed and the pending disconnect callback runs. Each socket's service and lifecycle registry
 * are built on demand and cleared on disconnect, so the next start builds fresh ones.
 */
package ru.altavan.app.data.repository

import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.gson.GsonBuilder
import com.tinder.scarlet.Event
import com.tinder.scarlet.Lifecycle
import com.tinder.scarlet.Scarlet
import com.tinder.scarlet.State
import com.tinder.scarlet.WebSocket
import com.tinder.scarlet.lifecycle.LifecycleRegistry
import com.tinder.scarlet.messageadapter.gson.GsonMessageAdapter
import com.tinder.scarlet.retry.ExponentialBackoffStrategy
import com.tinder.scarlet.streamadapter.rxjava2.RxJava2StreamAdapterFactory
import com.tinder.scarlet.websocket.okhttp.OkHttpClientUtils
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.addLogging
import ru.altavan.app.addSchedulers
import ru.altavan.app.data.api.interceptor.SocketTokenInterceptor
import ru.altavan.app.data.api.model.ActivitiesResponse
import ru.altavan.app.data.api.model.ActivityResponse
import ru.altavan.app.data.api.model.Order
import ru.altavan.app.data.api.model.SocketChargeResponse
import ru.altavan.app.data.api.model.SocketStatisticResponse
import ru.altavan.app.data.api.model.SocketVehicleLocationResponse
import ru.altavan.app.data.api.model.SocketWithdrawnResponse
import ru.altavan.app.data.api.model.Vehicle
import ru.altavan.app.data.api.model.VehicleResponse
import ru.altavan.app.data.api.model.typeAdapter.VehicleResponseDeserializer
import ru.altavan.app.data.api.service.ScooterSocketService
import ru.altavan.app.data.api.websocketconverter.DataTypeAdapterFactory
import ru.altavan.app.data.token.TokenManager
import ru.altavan.app.domain.EndpointResolver
import ru.altavan.app.ui.main.connection.ConnectionStatus
import ru.altavan.app.ui.main.connection.ConnectionStatusControllerProvider
import ru.altavan.app.utils.doAtLeast
import ru.altavan.app.utils.log
import ru.altavan.app.utils.subscribeWithErrorLogConsumer

class SocketRepositoryImpl(private val tokenManager: TokenManager) : SocketRepository {

    companion object {
        /**
         * First retry delay in milliseconds for the exponential backoff in createSocket.
         */
        private const val RECONNECT_DELAY = 5000L
        /**
         * Tags that prefix log lines, so the two sockets' events can be told apart.
         */
        private const val BIKE_SOCKET = "BIKE_SOCKET"
        private const val SCOOTER_SOCKET = "SCOOTER_SOCKET"
    }

    private val connectionStatusController = ConnectionStatusControllerProvider.INSTANCE

    /**
     * Set from the latest ActivityResponse that carries an order, and never cleared here.
     */
    private var cachedOrder: Order? = null
    /**
     * Listener callbacks set through setSocketListener; while they are null, messages and stream
     * errors are dropped.
     */
    private var onSocketMessageReceived: ((Any?) -> (Unit))? = null
    private var onSocketError: ((Throwable) -> (Unit))? = null
    /**
     * Fires once, after both sockets reach Disconnected, and is then cleared.
     */
    private var onSocketDisconnected: (() -> (Unit))? = null

    private var bikeWebSocket: ScooterSocketService? = null
    private var bikeSocketLifecycle: LifecycleRegistry? = null
    /**
     * Last State reported by each socket; the connected and disconnected handlers compare the two
     * of them.
     */
    private var bikeSocketState: State? = null

    private var scooterWebSocket: ScooterSocketService? = null
    private var scooterSocketLifecycle: LifecycleRegistry? = null
    private var scooterSocketState: State? = null

    private var tokenRefreshDisposable: Disposable? = null
    private var listenDisposable: Disposable? = null
    private var runDisposable: Disposable? = null

    /**
     * fromCallable reads the field when subscribed, not when this Single is created, so it returns
     * the order cached at that moment.
     */
    override fun getOrderCache(): Single<Order?> = Single.fromCallable { cachedOrder }

    override fun startSocket(forceUpdateToken: Boolean) {
        // Both subscriptions ask for the service through scooterSocketService and
        // bikeSocketService, which cache the instance. Whichever token arrives first creates each
        // socket, and the other stream reuses that same service.
        runSocket(forceUpdateToken)
        listenMessages()
    }

    override fun stopSocket(onDisconnected: (() -> Unit)?) {
        this.onSocketDisconnected = onDisconnected
        // Stopping the lifecycle makes Scarlet close the connection. The callback waits until both
        // sockets report Disconnected, and `?.` skips a socket whose registry was already cleared.
        bikeSocketLifecycle?.onNext(Lifecycle.State.Stopped.WithReason())
        scooterSocketLifecycle?.onNext(Lifecycle.State.Stopped.WithReason())
    }

    override fun setSocketListener(onUpdate: ((Any?) -> Unit)?, onError: ((Throwable) -> Unit)?) {
        this.onSocketMessageReceived = onUpdate
        this.onSocketError = onError
    }

    private fun runSocket(forceUpdateToken: Boolean) {
        // Only the scooter socket's raw websocket events update the connection banner, while both
        // sockets' State changes are recorded, with true marking the scooter one.
        runDisposable = tokenManager.getUserToken(forceUpdateToken)
            .flatMapPublisher { token ->
                scooterSocketService(token)?.observeWebSocketEvent()
                    ?.doOnNext { event ->
                        logSocketEvent(SCOOTER_SOCKET, event)
                        if (event is Event.OnWebSocket.Event) {
                            // The event is unwrapped first, because onWebSocketEvent takes
                            // Scarlet's inner WebSocket.Event.
                            onWebSocketEvent(event.event)
                        }
                        if (event is Event.OnStateChange<*>) {
                            onSocketStateChanged(true, event.state)
                        }
                    }
                    ?.mergeWith(
                        bikeSocketService(token)?.observeWebSocketEvent()
                            ?.doOnNext { event ->
                                logSocketEvent(BIKE_SOCKET, event)
                                if (event is Event.OnStateChange<*>) {
                                    onSocketStateChanged(false, event.state)
                                }
                            }
                    )
                    ?.observeOn(Schedulers.io())
            }
            .subscribeWithErrorLogConsumer({})
    }

    private fun listenMessages() {
        // Uses the token without forcing a refresh, so it normally gets the one runSocket just
        // obtained.
        listenDisposable = tokenManager.getUserToken()
            .flatMapPublisher { token ->
                scooterSocketService(token)?.receiveMessages()
                    ?.mergeWith(bikeSocketService(token)?.receiveMessages())
                    ?.map { it.data }
                    ?.filter {
                        // Only these six payload types reach the listener; any other decoded data
                        // is dropped here.
                        return@filter it is ActivityResponse
                                || it is VehicleResponse
                                || it is SocketVehicleLocationResponse
                                || it is SocketWithdrawnResponse
                                || it is SocketStatisticResponse
                                || it is SocketChargeResponse
                    }
                    ?.flatMapMaybe { response ->
                        return@flatMapMaybe when (response) {
                            is ActivityResponse -> {
                                // The order is cached even when status is null and nothing is
                                // emitted.
                                response.order?.let {
                                    cachedOrder = it
                                }
                                // An empty result is skipped, because an Rx stream
                                // cannot emit null.
                                if (response.status == null) {
                                    Maybe.empty<Any>()
                                } else {
                                    // A single activity is wrapped as a one-item list flagged as
                                    // new. For example, an ActivityResponse with bookingsLeft 2
                                    // becomes ActivitiesResponse([it], newActivities = true,
                                    // bookingsLeft = 2, bookingsLimit = its daily allowance).
                                    Maybe.just<Any>(ActivitiesResponse(
                                        arrayListOf(response),
                                        newActivities = true,
                                        bookingsLeft = response.bookingsLeft,
                                        bookingsLimit = response.allowableBookingCountPerDay))
                                }
                            }
                            else -> Maybe.just<Any>(response)
                        }
                    }
            }
            .addSchedulers()
            .subscribe({ data ->
                data?.let {
                    // Runs on whatever scheduler addSchedulers selects; an error here ends the
                    // whole message subscription.
                    onSocketMessageReceived?.invoke(it)
                }
            }, { error ->
                onSocketError?.invoke(error)
            })
    }

    private fun onSocketStateChanged(forScooter: Boolean, state: State) {
        if (forScooter) {
            // The state is stored before it is dispatched, so the "both" checks below already see
            // this socket's new value.
            scooterSocketState = state
        } else {
            bikeSocketState = state
        }
        when (state) {
            is State.Connected -> onSocketsConnectedState()
            is State.Disconnected -> {
                if (forScooter) {
                    // Dropping the registry and service forces scooterSocketService to build a new
                    // socket, with a new token, on the next start.
                    scooterSocketLifecycle = null
                    scooterWebSocket = null
                } else {
                    bikeSocketLifecycle = null
                    bikeWebSocket = null
                }
                onSocketsDisconnectedState()
            }
        }
    }

    private fun onSocketsConnectedState() {
        // With the scooter socket Connected and the bike socket still Connecting, nothing is
        // scheduled. The timer starts on whichever socket connects second.
        if (scooterSocketState is State.Connected && bikeSocketState is State.Connected) {
            // Disposing the old timer first means a reconnect after a retry restarts the countdown
            // instead of adding a second one.
            tokenRefreshDisposable?.dispose()
            tokenRefreshDisposable = Completable.complete()
                .doAtLeast(tokenManager.getTokenRefreshDelay())
                .addSchedulers()
                .subscribe {
                    // The restart runs from onSocketsDisconnectedState once both sockets are down,
                    // when the disposables are gone and the services are cleared, so
                    // startSocket(true) builds both sockets again with a refreshed token.
                    stopSocket { startSocket(true) }
                }
        }
    }

    private fun onSocketsDisconnectedState() {
        // Waits for both sockets, so that stopping one does not tear down the shared
        // subscriptions.
        if (scooterSocketState is State.Disconnected && bikeSocketState is State.Disconnected) {
            tokenRefreshDisposable?.dispose()
            listenDisposable?.dispose()
            runDisposable?.dispose()
            // The callback is invoked before it is cleared, so a restart inside it still runs.
            onSocketDisconnected?.invoke()
            onSocketDisconnected = null
        }
    }

    private val stethoInterceptor: StethoInterceptor by lazy { StethoInterceptor() }

    /**
     * One Gson instance decodes messages for both sockets; Vehicle objects go through
     * VehicleResponseDeserializer.
     */
    private val gsonMessagesAdapter: GsonMessageAdapter.Factory by lazy {
        GsonMessageAdapter.Factory(
            GsonBuilder()
                .registerTypeAdapterFactory(DataTypeAdapterFactory())
                .registerTypeAdapter(Vehicle::class.java, VehicleResponseDeserializer())
                .create()
        )
    }

    /**
     * Shared by both sockets. Each interceptor is added as a network interceptor, so it applies to
     * the websocket handshake requests.
     */
    private val okHttpSocketClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addNetworkInterceptor(stethoInterceptor)
            .addNetworkInterceptor(SocketTokenInterceptor())
            .addLogging()
            .build()
    }

    private fun createSocket(webSocketUrl: String, lifecycle: LifecycleRegistry): ScooterSocketService {
        // The registry moves to Started before the service is built, so the new service begins in
        // a started lifecycle without a separate start call.
        lifecycle.onNext(Lifecycle.State.Started)
        // Backoff starts at RECONNECT_DELAY, 5000 ms, and is capped at 100000 ms.
        return Scarlet.Builder()
            .webSocketFactory(OkHttpClientUtils.newWebSocketFactory(okHttpSocketClient, webSocketUrl))
            .lifecycle(lifecycle)
            .backoffStrategy(ExponentialBackoffStrategy(RECONNECT_DELAY, 100000L))
            .addMessageAdapterFactory(gsonMessagesAdapter)
            .addStreamAdapterFactory(RxJava2StreamAdapterFactory())
            .build()
            .create()
    }

    private fun scooterSocketService(userToken: String): ScooterSocketService? {
        val lifecycle = scooterSocketLifecycle()
        // A service is created only when none is cached. Its URL is socketUrl, then the scooter
        // path resource, then the token as the authtoken query parameter.
        if (scooterWebSocket == null && lifecycle != null) {
            scooterWebSocket = createSocket(
                EndpointResolver.socketUrl + App.context.getString(R.string.websocket_scooter_url)
                        + "?authtoken=" + userToken, lifecycle
            )
        }
        return scooterWebSocket
    }

    private fun bikeSocketService(userToken: String): ScooterSocketService? {
        val lifecycle = bikeSocketLifecycle()
        // Same as the scooter case, but with the websocket_url resource as the path.
        if (bikeWebSocket == null && lifecycle != null) {
            bikeWebSocket = createSocket(
                EndpointResolver.socketUrl + App.context.getString(R.string.websocket_url)
                        + "?authtoken=" + userToken, lifecycle
            )
        }
        return bikeWebSocket
    }

    private fun bikeSocketLifecycle(): LifecycleRegistry? {
        if (bikeSocketLifecycle == null) {
            // A new registry is made only after onSocketStateChanged cleared the old one on
            // Disconnected.
            bikeSocketLifecycle = LifecycleRegistry(0L)
        }
        return bikeSocketLifecycle
    }

    private fun scooterSocketLifecycle(): LifecycleRegistry? {
        if (scooterSocketLifecycle == null) {
            scooterSocketLifecycle = LifecycleRegistry(0L)
        }
        return scooterSocketLifecycle
    }

    private fun onWebSocketEvent(event: WebSocket.Event) {
        when (event) {
            is WebSocket.Event.OnConnectionOpened<*> -> {
                // The banner shows RESTORED when a connection opens and TRYING_TO_RESTORE when one
                // fails; closing, closed and message events leave it unchanged.
                connectionStatusController.showMessage(ConnectionStatus.RESTORED)
            }
            is WebSocket.Event.OnConnectionFailed -> {
                connectionStatusController.showMessage(ConnectionStatus.TRYING_TO_RESTORE)
            }
        }
    }

    private fun logSocketEvent(tag: String, event: Event) {
        // Maps each kind of Scarlet event to a short label; a lifecycle Stopped state of any
        // reason shares one label.
        var message = when (event) {
            is Event.OnLifecycle -> {
                when (event) {
                    is Event.OnLifecycle.StateChange -> {
                        when (event.state) {
                            is Lifecycle.State.Started -> "🌝 On Lifecycle Start"
                            is Lifecycle.State.Stopped -> "🌚 On Lifecycle Stop"
                            is Lifecycle.State.Destroyed -> "💥 On Lifecycle Terminate"
                        }
                    }
                    is Event.OnLifecycle.Terminate -> "💥 On Lifecycle Terminate"
                }
            }
            is Event.OnWebSocket -> {
                when (event) {
                    is Event.OnWebSocket.Event -> {
                        when (event.event) {
                            is WebSocket.Event.OnConnectionOpened<*> -> "🛰️ On WebSocket Connection Opened"
                            is WebSocket.Event.OnMessageReceived -> "🛰️ On WebSocket Message Received"
                            is WebSocket.Event.OnConnectionClosing -> "🛰️ On WebSocket Connection Closing"
                            is WebSocket.Event.OnConnectionClosed -> "🛰️ On WebSocket Connection Closed"
                            is WebSocket.Event.OnConnectionFailed -> "🛰️ On WebSocket Connection Failed"
                        }
                    }
                    is Event.OnWebSocket.Terminate -> "🛰️ On WebSocket Terminate"
                }
            }
            is Event.OnStateChange<*> -> {
                when (event.state) {
                    is State.Connecting -> "⏳ Connecting"
                    is State.WaitingToRetry -> "💤 WaitingToRetry"
                    is State.Connected -> "🛫 Connected"
                    is State.Disconnecting -> "⏳ Disconnecting"
                    is State.Disconnected -> "🛬 Disconnected"
                    is State.Destroyed -> "💥 Destroyed"
                }
            }
            is Event.OnRetry -> "⏰ On Retry"
        }

        // The tag and label form the first argument, and the event's full toString is passed as
        // the second.
        log("$tag $message", event.toString())
    }

}
