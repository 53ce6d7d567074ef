/*
 * Builds the network endpoints for the app: the API host list, the HTTP base and file URLs, and
 * the websocket URL. Host names come from the data store, the flagr host configuration or fixed
 * lists, depending on flags and settings. Login state is recorded by setLoggedIn and only takes
 * effect the next time updateWebSocketUrl runs, which stores its result in currentUrl.
 */
package app.endpoints

import android.app.Application
import app.auth2.AuthRepository
import app.auth2.UrlResources
import app.datastore.AppDataStore
import app.datetime.FeatureFlags
import configuration.api.FlagrSettings
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.HostConfig
import ru.altavan.core_network.api.entity.BuildConfig

class UrlProvider(
    private val dataStoreRepository: AppDataStore,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val buildConfig: BuildConfig,
    private val application: Application,
    private val configurationRepository: FlagrSettings
): AuthRepository {

    /**
     * Written only by setLoggedIn and read only by updateWebSocketUrl to choose between the two
     * socket path resources.
     */
    private var useAlternateHost: Boolean = false
    /**
     * Holds the last websocket URL built by updateWebSocketUrl and stays empty until that method
     * first runs.
     */
    private var currentUrl: String = ""

    override fun setLoggedIn(isLoggedIn: Boolean) {
        useAlternateHost = isLoggedIn
    }

    override suspend fun getApiHosts(): List<String> {
        // Build flavors use fixed hosts unless the configuration overrides them
        val hostConfigs = when {
            FeatureFlags.isMtsToggleEnabled() && configurationRepository.isActive.not() -> {
                listOf(
                    "app.primary.example",
                    "backyard.primary.example"
                )
            }
            FeatureFlags.isJetScootersEnabled() && configurationRepository.isActive.not() -> {
                listOf(
                    "service.partner.example"
                )
            }
            else -> listOfNotNull(dataStoreRepository.getLocale())
        }
        return hostConfigs
    }

    override suspend fun getBaseUrl(): String {
        // The configured host has no scheme, so https is prepended here.
        // The setting (GatewaySetting) replaces scheme and host when it names a stand-in server.
        return GatewaySetting.rebase("https://" + flagrConfigRepository.getFlagrConfig(HostConfig::class.java).host)
    }

    override suspend fun getFileBaseUrl(): String {
        return getBaseUrl() + "/file/"
    }

    override suspend fun updateWebSocketUrl() {
        val hostConfig = dataStoreRepository.getLocale()
        // The chosen path is appended only in non-debug builds; debug builds use the data store
        // value with a wss scheme and ignore the path.
        val configUrl = if (useAlternateHost) {
            application.getString(UrlResources.socketPathAlternate)
        } else {
            application.getString(UrlResources.socketPathDefault)
        }
        currentUrl = GatewaySetting.rebase(if (buildConfig.debug) {
            "wss://$hostConfig"
        } else {
            application.getString(UrlResources.socketBaseUrl) + configUrl
        })

    }
}
