/*
 * Turns map-screen events into background work on the injected dispatcher inside viewModelScope. A
 * setup event runs three jobs at once: send the device id and token as push data, send the device
 * id and two stored identifiers as attribution data, and refresh the profile. The profile refresh
 * resolves geolocation first, then stores the fetched profile together with city and country and
 * identifies the user for analytics. Tap events only write analytics logs.
 */
package map.presentation2

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.acquiring.AcquiringApi
import app.common.UserSessionStore
import app.datetime.DeviceIdProvider
import app.deeplink2.NamedItem
import app.deeplink2.PaymentFlow
import ru.altavan.base_profile.api.entity.Profile
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.core_datastore.api.entity.GeoLocation
import ru.altavan.data_gatewayclient.api.entity.AppsFlyerDataRequest
import ru.altavan.data_gatewayclient.api.entity.PushWooshDataRequest
import ru.altavan.feature_main_screen.map.impl.presentation.entity.PromoMarker
import app.mvi.LegacyMviViewModel
import app.profile5.ProfileRepository2
import app.result2.Result2
import core.subscription.UserPreferences
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import analytics.AnalyticsLogger
import location.GeoLocationProvider
import tracking.AdTrackingChecker

class MapViewModel(
    private val application: Application,
    private val gatewayclientRepository: AcquiringApi,
    private val pushWooshRepository: UserSessionStore,
    private val appParametersRepository: NamedItem,
    private val encryptedSettingsRepository: UserPreferences,
    private val dispatcher: CoroutineDispatcher,
    private val analyticsLogger: AnalyticsLogger,
    private val geoLocationInteractor: GeoLocationProvider,
    private val profileInteractor: ProfileRepository2,
    private val appRepository: PaymentFlow
) : LegacyMviViewModel<MapState, Any, MapEvent>(MapState()) {
    override fun handleEvent(event: MapEvent) {
        when (event) {
            MapEvent.SetupEvent -> {
                // Nothing stops a second SetupEvent from starting the three jobs again.
                launchParallelTasks()
            }
            is MapEvent.PromoMarkerEvent -> {
                viewModelScope.launch(dispatcher) {
                    // Only a PromoPbMarker writes a log here.
                    when(event.marker) {
                        is PromoMarker.PromoPbMarker -> analyticsLogger.logEvent("powerbank_fake_opened")
                    }
                }
            }
            MapEvent.MapScanTapEvent -> {
                viewModelScope.launch(dispatcher) {
                    analyticsLogger.logEvent("map_scan_tap")
                }
            }

            is MapEvent.TransportEvent -> {
                viewModelScope.launch(dispatcher) {
                    val transportType = event.transportType
                    // A tap with a null transport type writes no log.
                    if (transportType != null) {
                        analyticsLogger.logEvent("map_transport_tap", mapOf("transport_type" to transportType))
                    }
                }
            }
        }
    }
    private suspend fun updateProfile() {
        // Просто один раз просим геолокацию. Если ее нет, просим второй раз
        val geoLocation = geoLocationInteractor.getGeoLocation() ?: loadGeoLocation()

        // Geolocation is resolved before the profile request starts, so the saved city and country
        // come from the lookup above. Any result other than Result2.Success is dropped without a
        // retry or an error.
        val response = profileInteractor.getProfile(true)
        ((response as? Result2.Success)?.data)?.let {
            // The profile is stored before the analytics identify call, and both get the same
            // Profile.
            saveProfileSettings(it, geoLocation)
            sendAnalyticsProfile(it)
        }
    }
    private suspend fun loadGeoLocation(): GeoLocation? {
        // This forced lookup is the only path that saves the city. Null country or city names are
        // saved as empty strings.
        val geoLocation = geoLocationInteractor.getGeoLocation(true)
        geoLocation?.let {
            pushWooshRepository.saveCity(
                countryCode = geoLocation.countryCode.orEmpty(),
                cityNameEng = geoLocation.cityNameEng.orEmpty()
            )
        }
        return geoLocation
    }
    private fun saveProfileSettings(profile: Profile, geoLocation: GeoLocation?) {
        // Missing phone, email, city and country become empty strings. A null
        // promotionNotification is sent as "true", so the flag is the string "true" or "false".
        appRepository.setUserProfile(
            profile.id,
            profile.phoneNumber ?: "",
            "${profile.name} ${profile.lastName} ${profile.patronymic}",
            profile.email ?: "",
            geoLocation?.cityName ?: "",
            geoLocation?.countryCode ?: "",
            (profile.promotionNotification ?: true).toString()
        )
    }
    private suspend fun sendAnalyticsProfile(it: Profile) {
        // The last argument is the ad-tracking result read from the app's content resolver.
        analyticsLogger.identifyUser(
            it.id,
            it.phoneNumber ?: "",
            "${it.name} ${it.lastName} ${it.patronymic}",
            it.email ?: "",
            AdTrackingChecker.check(application.contentResolver)
        )
    }

    private fun launchParallelTasks() {
        viewModelScope.launch(dispatcher) {
            // awaitAll waits for all three jobs. Under structured concurrency, an exception in one
            // async cancels its siblings and the enclosing launch.
            awaitAll(
                async { sendPushWooshDataInternal() },
                async { sendAppsFlyerDataInternal() },
                async { updateProfile() }
            )
        }
    }
    private suspend fun sendPushWooshDataInternal() {
        withContext(dispatcher) {
            val deviceId = DeviceIdProvider.getDeviceId(application)
            // The stored token is sent as the hwid field.
            val userId = pushWooshRepository.getToken()
            gatewayclientRepository.sendPushWooshData(
                PushWooshDataRequest(
                    deviceId = deviceId,
                    hwid = userId
                )
            )
        }
    }

    private suspend fun sendAppsFlyerDataInternal() {
        withContext(dispatcher) {
            val deviceId = DeviceIdProvider.getDeviceId(application)
            val appsFlyerId = appParametersRepository.getName()
            // This value from encryptedSettingsRepository goes into the appStore field of the
            // request.
            val amplitudeId = encryptedSettingsRepository.getDeviceId()
            gatewayclientRepository.sendAppsFlyerData(
                AppsFlyerDataRequest(
                    deviceId = deviceId,
                    appsFlyerId = appsFlyerId,
                    appStore = amplitudeId
                )
            )
        }
    }


    companion object
}
