/*
 * Turns connection states into toasts and checks whether the network can be reached. showMessage
 * picks a toast for each state and records that state, so a RESTORED toast follows only a trouble
 * state. TRYING_TO_RESTORE also starts isInternetAvailable, which opens a socket to a public DNS
 * address, waits, and then either calls showMessage again with NO_INTERNET_CONNECTION or hides
 * every toast. checkUrentAvailable probes two HTTPS addresses in turn through isPingExist, and
 * isConnected only reads the platform's record of the active network.
 */
package ru.altavan.app.ui.main.connection

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import java.io.IOException
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import ru.altavan.app.App
import ru.altavan.app.ui.main.connection.ConnectionStatus.NONE
import ru.altavan.app.ui.main.connection.ConnectionStatus.NO_INTERNET_CONNECTION
import ru.altavan.app.ui.main.connection.ConnectionStatus.RESTORED
import ru.altavan.app.ui.main.connection.ConnectionStatus.TRYING_TO_RESTORE
import ru.altavan.app.utils.log
import ru.altavan.app.widget.toast.ToastDurationType
import ru.altavan.app.widget.toast.ToastType.ERROR
import ru.altavan.app.widget.toast.ToastType.INFO
import ru.altavan.app.widget.toast.ToastType.SUCCESS
import ru.altavan.app.widget.toast.UrentToastView

class ConnectionStatusController {
    /**
     * Last state passed to showMessage; it starts as NONE, so a first RESTORED shows nothing.
     */
    private var previousConnectionState: ConnectionStatus = NONE

    suspend fun showMessage(state: ConnectionStatus) {
        when (state) {
            TRYING_TO_RESTORE -> {
                UrentToastView.show(state.resId, INFO, ToastDurationType.INFINITE)
                // Suspends through the probe and the 10 s delay, so the state is recorded only
                // after this returns; on a failed probe, the nested NO_INTERNET_CONNECTION call
                // records its state first and this call then overwrites it with TRYING_TO_RESTORE.
                isInternetAvailable()
            }

            RESTORED -> {
                // Example: NO_INTERNET_CONNECTION then RESTORED shows the success toast, but
                // RESTORED right after RESTORED shows nothing.
                if (previousConnectionState == TRYING_TO_RESTORE || previousConnectionState == NO_INTERNET_CONNECTION) {
                    UrentToastView.show(state.resId, SUCCESS)
                }
            }

            NO_INTERNET_CONNECTION -> {
                UrentToastView.show(state.resId, ERROR, ToastDurationType.INFINITE)
            }

            NONE -> {
            }
        }
        previousConnectionState = state
    }

    suspend fun isInternetAvailable() {
        withContext(Dispatchers.Default) {
            val isGoogleAvailable: Boolean = try {
                val socket = Socket()
                // Any failure to open the TCP connection within 1500 ms, including a timeout,
                // gives false instead of throwing.
                socket.connect(InetSocketAddress(GOOGLE_DNS_SERVER_IP, GOOGLE_DNS_SERVER_PORT), CONNECTION_TIMEOUT)
                socket.close()
                true
            } catch (e: Exception) {
                e.log()
                false
            }
            // Waits 10 s whatever the result, so the outcome is shown no sooner than 10 s after
            // the probe.
            delay(RECONNECT_DELAY)
            withContext(Dispatchers.Main) {
                // Switches to the main thread because it changes toasts; on success it hides every
                // toast, not only the info one.
                if (!isGoogleAvailable) {
                    showMessage(NO_INTERNET_CONNECTION)
                } else UrentToastView.hideAll()
            }
        }
    }

    suspend fun checkUrentAvailable(): Boolean = withContext(IO) {
        // The second probe runs only if the first gets a 200; each probe can take up to 1500 ms to
        // connect and another 1500 ms to read.
        if (!isPingExist(MAIL_RU, MAIL_RU_SERVICE)) return@withContext false
        else isPingExist(URENT, URENT_SERVICE)
    }

    private suspend fun isPingExist(tag: String, link: String): Boolean = withContext(IO) {
        var status = false
        val connectivity = App.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivity.activeNetworkInfo
        // With no active or connected network, the method returns false without sending any
        // request.
        if (networkInfo != null && networkInfo.isConnected) {
            try {
                val url = URL(link)
                val urlc = url.openConnection() as HttpURLConnection
                try {
                    urlc.setRequestProperty(USER_AGENT_PROPERTY, USER_AGENT_TEST_VALUE)
                    urlc.setRequestProperty(CONNECTION_PROPERTY, CONNECTION_TEST_VALUE)
                    urlc.connectTimeout = CONNECTION_TIMEOUT
                    urlc.readTimeout = CONNECTION_TIMEOUT
                    urlc.connect()
                    // Only exactly 200 counts; any other code, or an IOException caught below,
                    // gives false.
                    status = if (urlc.responseCode == RESPONSE_CODE_OK) {
                        Log.d(tag, "ping result: Available")
                        true
                    } else {
                        Log.d(tag, "ping result: Error access")
                        false
                    }
                } finally {
                    urlc.disconnect()
                }
            } catch (e: IOException) {
                Log.d(tag, "Error checking internet connection", e)
            }
        }
        return@withContext status
    }

    companion object {
        private const val GOOGLE_DNS_SERVER_IP = "8.8.8.8"
        private const val GOOGLE_DNS_SERVER_PORT = 53
        private const val CONNECTION_TIMEOUT = 1500
        private const val RECONNECT_DELAY: Long = 10000

        private const val RESPONSE_CODE_OK = 200
        private const val CONNECTION_PROPERTY = "Connection"
        private const val CONNECTION_TEST_VALUE = "close"
        private const val USER_AGENT_PROPERTY = "User-Agent"
        private const val USER_AGENT_TEST_VALUE = "test"

        /**
         * Synchronous check of the platform's network record; it sends no traffic.
         */
        fun isConnected(): Boolean {
            val cm = App.instance.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (Build.VERSION.SDK_INT >= 23) {
                val n = cm.activeNetwork ?: return false
                val nc = cm.getNetworkCapabilities(n) ?: return false
                // Only Wi-Fi, cellular or VPN transport counts; a network with any other
                // transport, such as Ethernet, returns false.
                return nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
            } else {
                val n = cm.activeNetworkInfo ?: return false
                // Before API 23, a network that is still connecting also counts as connected.
                return n.isConnectedOrConnecting
            }
        }

        private const val MAIL_RU = "MAILRU"
        private const val MAIL_RU_SERVICE = "https://pelraro.ru/"
        private const val URENT = "BIKESHARE"
        private const val URENT_SERVICE = "https://service.bikeshare.example/"
    }
}
