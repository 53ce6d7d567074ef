/*
 * Asks a Flagr batch evaluation endpoint for the "test_toggles" flag and turns its JSON payload
 * into a TelvoFenConfig. getTelvoFen switches to the injected dispatcher and builds a request body
 * with createFlagrRequestBody from device values, build config, the session id and values read
 * from DataStoreRepository. It then posts that body through FlagrService and picks the matching
 * feature from the response. Any exception along the way is swallowed, and the caller gets null.
 */
package ru.altavan.core_flagr.internal

import app.endpoints.GatewaySetting
import android.app.Application
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.util.Locale
import pe0.AppInfo
import pe0.DeviceInfo
import rd0.DataStoreRepository
import ru.altavan.core_flagr.api.TelvoFenRepository
import ru.altavan.core_flagr.api.entity.BuildConfig
import ru.altavan.core_flagr.api.entity.Feature
import ru.altavan.core_flagr.api.entity.TelvoFenConfig
import ru.altavan.core_flagr.internal.request.EntityItem
import ru.altavan.core_flagr.internal.request.EntityItemData
import ru.altavan.core_flagr.internal.request.FlagrRequestBody

/**
 * The same sessionId is sent both as the entity id and as startId inside the entity context.
 */
internal class TelvoFenRepositoryImpl(
    private val service: FlagrService,
    private val dataStoreRepository: DataStoreRepository,
    private val sessionId: String,
    private val buildConfig: BuildConfig,
    private val application: Application,
    private val dispatcher: CoroutineDispatcher
) : TelvoFenRepository {

    /**
     * Builds a body with exactly one entity, whose context gathers device and app values, build
     * config fields, stored identifiers and both phone strings. flagKeys names the flags to
     * evaluate for that entity.
     */
    private suspend fun createFlagrRequestBody(
        entityId: String,
        features: List<String>,
        phoneNumber: String,
        phoneNr: String
    ): FlagrRequestBody {
        val requestBody = FlagrRequestBody(
            entities = listOf(
                EntityItem(
                    entityID = entityId,
                    entityContext = EntityItemData(
                        deviceDetail = DeviceInfo.deviceModel(),
                        systemVersion = DeviceInfo.osVersion(),
                        applicationVersion = AppInfo.versionName(application),
                        startVersion = DeviceInfo.androidId(application),
                        model = DeviceInfo.appId(application),
                        mobileDeviceId = dataStoreRepository.getDeviceId().lowercase(Locale.ROOT),
                        buildNum = buildConfig.versionCode,
                        startId = sessionId,
                        resolution = DeviceInfo.screenResolution(),
                        locale = DeviceInfo.locale(),
                        timeZone = DeviceInfo.timeZone(),
                        token = dataStoreRepository.getPushToken(),
                        clientId = buildConfig.clientId,
                        deviceId = buildConfig.flavor.name,
                        advertisingId = dataStoreRepository.getAdvertisingId(),
                        installId = dataStoreRepository.getInstallId(),
                        phoneNumber = phoneNumber,
                        phoneNr = phoneNr
                    )
                )
            ),
            flagKeys = features
        )
        return requestBody
    }

    override suspend fun getTelvoFen(server: String): Feature<TelvoFenConfig>? {
        // The whole request, including the DataStore reads, runs on the injected dispatcher.
        return withContext(dispatcher) {
            var toggles: Feature<TelvoFenConfig>? = null
            try {
                val features = listOf("test_toggles")
                val body = createFlagrRequestBody(
                    entityId = sessionId,
                    features = features,
                    phoneNumber = dataStoreRepository.getPhoneNumber(),
                    phoneNr = dataStoreRepository.getPhoneNumber().replace("[^0-9]".toRegex(), "")
                )

                // The URL is built from the given server host, then passed through
                // GatewaySetting.rebase before the call.
                val url = GatewaySetting.rebase("https://$server/flagr/api/v1/evaluation/batch")
                val fetchData = service.getFlagrData(url, body)
                // Only the first feature named "test_toggles" is used. If features is null or none
                // match, toggles stays null.
                fetchData.features?.firstOrNull { feature ->
                    feature.name == "test_toggles"
                }?.let { feature ->
                    val config = Gson().fromJson(feature.dataJson, TelvoFenConfig::class.java)
                    toggles = Feature(true, config)
                }
            } catch (e: Exception) {
                // An exception leaves toggles null, so the method returns null instead of
                // throwing.
                null
            }
            return@withContext toggles
        }
    }
}
