/*
 * Attaches a fixed set of client, device, session and location headers to every request sent by a
 * Ktor HttpClient. installHeaders builds the static environment description once and registers an
 * interceptor when the client is created. On each request, that interceptor fetches the locale,
 * the last country code, the current coordinates, the device id, the appsFlyer id and the
 * experiment keys, then writes them all through addHeaders. The User-Agent string comes from the
 * same BuildConfig, through getUserAgent.
 */
package app.headers

import android.app.Application
import android.os.Build
import app.datastore.AppDataStore
import app.datetime.DeviceIdProvider
import datetime.DeviceInfo
import datetime.TimeZoneProvider
import app.deeplink2.NamedItem
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.request.headers
import io.ktor.http.HeadersBuilder
import kotlinx.coroutines.async
import location.provider.LocationProvider
import okhttp3.OkHttp
import ru.altavan.core_location.api.entity.MapCoordinates
import ru.altavan.core_network.api.entity.BuildConfig
import core.subscription.UserPreferences

/**
 * Public entry point so that other code can produce the same User-Agent string that addHeaders
 * sends.
 */
fun getUserAgent(config: BuildConfig): String = buildUserAgent(config)

private fun getBrandPrefix(buildConfig: BuildConfig): String = when {
    // The debug case must come before the next branch, because that branch would also match a
    // debug build of the same brand and drop the "Test" suffix. Any other brand gets the fixed
    // fallback prefix, whether or not it is a debug build.
    buildConfig.debug && (buildConfig.brand == BuildConfig.Brand.Urent) -> "urent".replaceFirst("u", "U") + "Test"
    buildConfig.brand == BuildConfig.Brand.Urent -> "urent".replaceFirst("u", "U")
    else -> "jet"
}

/**
 * For example, versionName 1.2 and versionCode 34 give "<prefix>/1.2 (<applicationId>; build:34;
 * Android <os>) okhttp/<version>".
 */
private fun buildUserAgent(buildConfig: BuildConfig) =
    "${getBrandPrefix(buildConfig)}/${buildConfig.versionName} (${buildConfig.applicationId}; " +
        "build:${buildConfig.versionCode}; Android ${DeviceInfo.osVersion()}) okhttp/${OkHttp.VERSION}"

fun <T : HttpClientEngineConfig> HttpClientConfig<T>.installHeaders(
    buildConfig: BuildConfig,
    encryptedSettingsRepository: UserPreferences,
    geolocationManager: LocationProvider,
    dataStoreRepository: AppDataStore,
    countryCharCode: String,
    application: Application,
    sessionId: String,
    appParametersRepository: NamedItem,
    ) {
    // Built once per client configuration, with an empty language. Each request fills in the
    // language through copy in addHeaders, so this shared instance is never changed. For example,
    // versionName becomes "1.2(34)".
    val smsCodeViewModel = SmsCodeViewModel(
        osVersion = Build.VERSION.RELEASE,
        versionName = "${buildConfig.versionName}(${buildConfig.versionCode})",
        model = "${Build.MANUFACTURER} ${Build.MODEL}",
        platformName = "android",
        language = ""
    )
    // The install block receives the created HttpClient as this, which is why the client can be
    // passed on to register the request interceptor.
    install("HeadersInterceptor") {
        installInterceptor(
            encryptedSettingsRepository = encryptedSettingsRepository,
            dataStoreRepository = dataStoreRepository,
            geolocationManager = geolocationManager,
            smsCodeViewModel = smsCodeViewModel,
            countryCharCode = countryCharCode,
            application = application,
            sessionId = sessionId,
            buildConfig = buildConfig,
            appParametersRepository = appParametersRepository,
            client = this
        )
    }
}

private fun installInterceptor(
    encryptedSettingsRepository: UserPreferences,
    dataStoreRepository: AppDataStore,
    geolocationManager: LocationProvider,
    smsCodeViewModel: SmsCodeViewModel,
    countryCharCode: String,
    application: Application,
    sessionId: String,
    buildConfig: BuildConfig,
    appParametersRepository: NamedItem,
    client: HttpClient,
) {
    // Runs at the State phase of every request. The five lookups start concurrently and are
    // awaited in turn, so a request waits for the slowest of them. An exception from any lookup is
    // rethrown at its await and stops the request.
    client.requestPipeline.intercept(HttpRequestPipeline.State) {
        val locale = async { encryptedSettingsRepository.getLocale() }
        val countryCode = async { dataStoreRepository.getLastLocation()?.countryCode }
        val profileInfo = async { geolocationManager.getLocation() }
        val userId = async { encryptedSettingsRepository.getDeviceId() }
        val appsFlyerId = async { encryptedSettingsRepository.getAppsFlyerUid() }
        val localeValue = locale.await()
        val lastLocation = countryCode.await()
        val coordinates = profileInfo.await()
        val userIdValue = userId.await()
        val appsFlyerIdValue = appsFlyerId.await()
        // The experiment keys are only requested once all other values have been received
        val experimentKeys = async { dataStoreRepository.getFavoriteIds() }.await()
        // Writes onto the headers of the request being built, after all values have been
        // collected.
        context.headers {
            addHeaders(
                smsCodeViewModel = smsCodeViewModel,
                locale = localeValue,
                countryCharCode = countryCharCode,
                lastLocation = lastLocation,
                application = application,
                profileInfo = coordinates,
                sessionId = sessionId,
                userId = userIdValue,
                buildConfig = buildConfig,
                appParametersRepository = appParametersRepository,
                appsFlyerId = appsFlyerIdValue,
                experimentKeys = experimentKeys,
            )
        }
    }
}

/**
 * Uses set, which replaces any value already present under the same name, so these headers
 * override ones that the caller set. A null country code is sent as an empty header.
 */
private fun HeadersBuilder.addHeaders(
    smsCodeViewModel: SmsCodeViewModel,
    locale: String,
    countryCharCode: String,
    lastLocation: String?,
    application: Application,
    profileInfo: MapCoordinates?,
    sessionId: String,
    userId: String,
    buildConfig: BuildConfig,
    appParametersRepository: NamedItem,
    appsFlyerId: String,
    experimentKeys: List<String>,
) = apply {
    set("Environment-Info", smsCodeViewModel.copy(language = locale).toString())
    set("UR-Carrier-Country", countryCharCode)
    set("UR-Country-Code", lastLocation.orEmpty())
    set("UR-Device-Model", DeviceInfo.deviceModel())
    set("UR-Device-Id", DeviceIdProvider.deviceId(application))
    // Without coordinates, both latitude and longitude headers are left out rather than sent
    // empty.
    profileInfo?.let {
        set("UR-Latitude", it.latitude.toString())
        set("UR-Longitude", it.longitude.toString())
    }
    set("UR-OS", DeviceInfo.osVersion())
    set("UR-Platform", "Android")
    set("UR-Session", sessionId)
    set("UR-Time-Zone", TimeZoneProvider.timeZoneId())
    set("UR-User-Id", userId)
    set("UR-Version", buildConfig.versionName)
    set("UR-Client-Id", buildConfig.clientId)
    set("UR-Mobile-Store-Name", appParametersRepository.getName())
    set("User-Agent", getUserAgent(buildConfig))
    set("X-AppsFlyer-Id", appsFlyerId)
    set("accept-language", DeviceInfo.language())
    set("UR-Brand", buildConfig.brand.urBrand)
    set("UR-Request-Version", "v2")
    // Uses append, so each key becomes a separate value under one header name. An empty list adds
    // no header at all.
    experimentKeys.forEach { append("UR-Flagr-Experiment-Keys", it) }
}
