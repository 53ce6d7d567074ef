/*
 * Lazily fetches and caches the Pushwoosh in-app and main instances behind one Mutex.
 */
package app.pushwoosh

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.pushwoosh.Pushwoosh
import com.pushwoosh.inapp.PushwooshInApp

class ConfigHolder {

    private val mutex = Mutex()

    private var config: PushwooshInApp? = null

    private var settings: Pushwoosh? = null

    /**
     * The null check and the assignment run under the lock, so the !! below never sees null.
     */
    suspend fun getConfig() = mutex.withLock {
        if (config == null) {
            config = PushwooshInApp.getInstance()
        }
        config!!
    }

    suspend fun getSettings() = mutex.withLock {
        if (settings == null) settings = Pushwoosh.getInstance()
        settings!!
    }
}
