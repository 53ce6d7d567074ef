package session2

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager

/**
 * Online when the device has a connected network; the session is renewed only then.
 */
class NetworkCheckerImpl(private val application: Application) : NetworkChecker {

    override suspend fun isOnline(): Boolean {
        val manager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }
}
