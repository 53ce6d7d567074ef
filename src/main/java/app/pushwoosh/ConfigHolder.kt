package app.pushwoosh

import boost.BoostInfoState
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import push.PushWooshClient

class ConfigHolder {

    private val mutex = Mutex()

    private var config: PushWooshClient? = null

    private var settings: BoostInfoState? = null

    /**
     * The mutex serializes the first calls, so getInstance runs at most once per holder even with
     * concurrent callers.
     */
    suspend fun getConfig() = mutex.withLock {
        if (config == null) {
            config = PushWooshClient.getInstance()
        }
        config!!
    }

    suspend fun getSettings() = mutex.withLock {
        if (settings == null) settings = BoostInfoState.getInstance()
        settings!!
    }
}
