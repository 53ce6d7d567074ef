/*
 * Publishes the device's network type as a shared flow of SingletonMarker values. On first
 * collection it emits a state resolved from the active network, then registers a callback for
 * internet-capable networks that emits a classification whenever capabilities change and emits B
 * once no tracked network remains. Without the network-state permission no callback is registered.
 * If registration throws, C follows the initial state. Sharing keeps one callback for all
 * subscribers and replays the latest value to late ones.
 */
package ru.telvolin.analytics.sdk2

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

internal class NetworkTypeMonitor(
    private val context: Context,
    private val smw: SystemServices,
    private val libBuildConfig: AnalyticsConfig,
    dispatchers: DispatcherProvider,
) : FlowProvider {

    private val networkRequest = NetworkRequest.Builder()
        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        .build()

    override fun getFlow(): Flow<SingletonMarker> = flow

    /**
     * Because of WhileSubscribed the callback is registered while subscribers exist and is
     * unregistered through awaitClose when the last one leaves.
     */
    private val flow: Flow<SingletonMarker> = callbackFlow {
        // Sent before registration, so collectors get a state even if no callback ever fires.
        send(resolveCurrentState())

        val callback = ActiveNetworkCallback(dispatchers, this)

        // Without permission the flow holds only the initial state, which resolveCurrentState has
        // already set to C.
        if (hasNetworkStatePermission(context)) {
            runCatching {
                smw.connectivityManager?.registerNetworkCallback(networkRequest, callback)
            }.onFailure {
                send(SingletonMarker.SingletonMarkerC.INSTANCE)
            }
        }

        awaitClose {
            runCatching {
                smw.connectivityManager?.unregisterNetworkCallback(callback)
            }
        }
    }.shareIn(
        scope = CoroutineScope(SupervisorJob() + dispatchers.defaultDispatcher),
        started = SharingStarted.WhileSubscribed(),
        replay = 1,
    )

    /**
     * Checks run in order: permission, manager present, isLocationEnabled, then the active
     * network's capabilities. For example, with permission and a manager but isLocationEnabled
     * false, the result is C even on Wi-Fi. Any exception also yields C.
     */
    private fun resolveCurrentState(): SingletonMarker {
        return runCatching {
            if (!hasNetworkStatePermission(context)) {
                SingletonMarker.SingletonMarkerC.INSTANCE
            } else {
                val manager = smw.connectivityManager
                when {
                    manager == null -> SingletonMarker.SingletonMarkerC.INSTANCE
                    !libBuildConfig.isLocationEnabled -> SingletonMarker.SingletonMarkerC.INSTANCE
                    else -> classifyCapabilities(manager.activeNetwork?.let { manager.getNetworkCapabilities(it) })
                }
            }
        }.getOrDefault(SingletonMarker.SingletonMarkerC.INSTANCE)
    }

    /**
     * A null capability set gives B. Wi-Fi is tested before cellular, so a network reporting both
     * gives E. Any other transport gives D.
     */
    private fun classifyCapabilities(capabilities: NetworkCapabilities?): SingletonMarker = when {
        capabilities == null -> SingletonMarker.SingletonMarkerB.INSTANCE
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> SingletonMarker.SingletonMarkerE.INSTANCE
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> SingletonMarker.SingletonMarkerA.INSTANCE
        else -> SingletonMarker.SingletonMarkerD.INSTANCE
    }

    private inner class ActiveNetworkCallback(
        private val dispatchers: DispatcherProvider,
        private val collector: ProducerScope<SingletonMarker>,
    ) : ConnectivityManager.NetworkCallback() {

        /**
         * Only networks that have reported capabilities are tracked, and onLost and onUnavailable
         * read this set.
         */
        private val activeNetworks = mutableSetOf<Network>()

        override fun onAvailable(network: Network) {
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            // Sent on the callback thread, so states keep the order in which callbacks arrive.
            activeNetworks.add(network)
            collector.trySendBlocking(classifyCapabilities(networkCapabilities))
        }

        /**
         * B is sent only when the last tracked network goes. For example, if Wi-Fi and cellular
         * were both seen and Wi-Fi is lost, nothing is sent and the last emitted state stays.
         */
        override fun onLost(network: Network) {
            activeNetworks.remove(network)
            if (activeNetworks.isEmpty()) {
                collector.trySendBlocking(SingletonMarker.SingletonMarkerB.INSTANCE)
            }
        }

        /**
         * B is emitted here only if no network has reported capabilities.
         */
        override fun onUnavailable() {
            if (activeNetworks.isEmpty()) {
                collector.trySendBlocking(SingletonMarker.SingletonMarkerB.INSTANCE)
            }
        }
    }
}
