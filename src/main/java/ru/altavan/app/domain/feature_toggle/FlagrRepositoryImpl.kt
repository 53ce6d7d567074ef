/*
 * Fetches feature flag evaluations from the server's batch endpoint, keeps them in an in-memory
 * set with one entry per name, and reports each requested flag to Amplitude as a user property.
 * updateFlagrData picks the entity id and the flag list, and getFlagrDataSuspend then runs the
 * request on the IO dispatcher. When the response carries features, they are merged into the set
 * before the Amplitude call. All reads and writes of the set lock on this instance. If
 * setConfigInteractor has not been called, the keys and values passed to Amplitude are null.
 */
package ru.altavan.app.domain.feature_toggle

import android.util.Log

import com.amplitude.api.Amplitude
import com.amplitude.api.Identify

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ru.altavan.app.data.api.model.FlagrResponse
import ru.altavan.app.data.api.model.createFlagrRequestBody
import ru.altavan.app.data.api.service.GatewayService
import ru.altavan.app.data.storage.SessionInfoRepository
import ru.altavan.app.data.storage.StorageRepository
import ru.altavan.app.domain.EndpointResolver

class FlagrRepositoryImpl(
    private val flagrSuspendApi: GatewayService,
    private val storageRepository: StorageRepository,
    private val sessionInfoRepository: SessionInfoRepository
) : FlagrRepository {

    private var configData = mutableSetOf<Feature>()
    private var configInteractor: ConfigInteractor? = null

    override fun setConfigInteractor(configInteractor: ConfigInteractor) {
        this.configInteractor = configInteractor
    }

    override suspend fun updateFlagrData(isAuth: Boolean): FlagrResponse {
        // An authorised call with no stored user id falls to the session-id branch, which asks
        // only for LIBVERIFY and LINKS.
        val userId = if (isAuth) sessionInfoRepository.userId else null
        return if (isAuth && userId != null) {
            // Ловим запрос от авторизованного юзера
            getFlagrDataSuspend(
                userId,
                arrayOf(
                    KEY_SHOW_SUPPORT,
                    CARDS_TEXT,
                    ACTIVATION_TIMINGS,
                    MAP_ZOOM_LEVELS,
                    MAP_PARKING_LEVEL,
                    FADE_LEVELS,
                    SUPPORT_ADDRESS,
                    SUBSCRIPTIONS,
                    OUT_OF_ZONE_FINE,
                    FIX_TARIFF_CHARGE,
                    LINKS,
                    DAILY_PASS,
                    HAPPINESS_CAUSES,
                    NPS_CAUSES,
                    SURVEY_TYPE,
                    SUPPORT_SUBSCRIPTIONS
                )
            )
        } else {
            // Ловим запрос от неавторизованного юзера
            getFlagrDataSuspend(sessionInfoRepository.uniqueSessionId, arrayOf(LIBVERIFY, LINKS))
        }
    }

    private suspend fun getFlagrDataSuspend(entityId: String, features: Array<String>): FlagrResponse = withContext(Dispatchers.IO) {
        // The stored phone number goes into every request body, whether or not the user is
        // authorised.
        val body = createFlagrRequestBody(entityId, features.toList(), storageRepository.phoneNumber)
        val url =  "${EndpointResolver.serverUrl}/flagr/api/v1/evaluation/batch"
        // If the response has null features, nothing is saved or reported, but the response is
        // still returned.
        val flagrData = flagrSuspendApi.getFlagrData(url, body).apply {
            this.features?.let {
                saveFeatures(it)
                // Reports the requested names, not the returned ones, so a flag the server did not
                // evaluate is still sent to Amplitude.
                sendDataToAmplitude(features.toList())
            }
        }
        return@withContext flagrData
    }


    /**
     * Scans the set linearly under the lock and returns the first entry with that name, or null if
     * there is none.
     */
    override fun getFeatureByName(string: String): Feature? {
        synchronized(this) {
            configData.forEach {
                if (it.name == string) {
                    return it
                }
            }
        }
        return null
    }

    override fun saveFeatures(featureList: List<Feature>, isTestMode: Boolean) {
        // Only test mode replaces the stored set. Otherwise new features replace stored ones with
        // the same name and are merged into what is already there.
        synchronized(this) {
            if (isTestMode) configData.clear()
            val names = featureList.map { it.name }.toSet()
            // Removing by name before adding keeps one entry per name even when the new entry
            // differs from the old one: stored {a, b} plus incoming {b', c} gives {a, b', c}.
            configData.removeAll { it.name in names }
            configData.addAll(featureList)
            Log.d("FLAGR", configData.toString())
        }
    }

    /**
     * Each name goes through the interactor for both its property key and its value, and the
     * identify call is sent once after all names are set.
     */
    private fun sendDataToAmplitude(features: List<String>) {
        val identify = Identify()

        features.forEach {
            identify.set(configInteractor?.getUserPropertyKey(it), configInteractor?.getUserPropertyValue(it))
        }

        Amplitude.getInstance().identify(identify)
    }
}
