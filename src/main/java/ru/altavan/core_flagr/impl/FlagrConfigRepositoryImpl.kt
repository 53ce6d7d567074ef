/*
 * Keeps one map of evaluated flags by name and answers getFlagrConfig from it. updateConfigs
 * replaces that map whole, and clear empties it. Each config class is matched to an info object,
 * found by class name, built by reflection once and then cached. updateConfigs posts the user
 * context to the batch evaluation endpoint and swaps the map only when the response parses.
 * Failures are logged and the flags already held are kept.
 */
package ru.altavan.core_flagr.impl

import android.app.Application
import app.auth2.networkGson
import app.datastore.AppDataStore
import app.datetime.DeviceIdProvider
import app.endpoints.GatewaySetting
import com.google.gson.reflect.TypeToken
import configuration.api.FlagrSettings
import core.subscription.UserPreferences
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import ru.altavan.core_flagr.api.FlagrConfigInfo
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.FlagrConfigValue
import ru.altavan.core_flagr.api.entity.BuildConfig
import ru.altavan.core_flagr.api.entity.FeatureFlagrResponse
import ru.altavan.core_flagr.api.entity.HostConfig
import ru.altavan.core_flagr.api.UserContextRepository
import ru.altavan.core_flagr.impl.request.EntityItem
import ru.altavan.core_flagr.impl.request.EntityItemData
import ru.altavan.core_flagr.impl.request.FlagrRequestBody
import ru.altavan.core_flagr.impl.response.FlagrResponse
import ru.altavan.core_logger.api.Logger

/**
 * Holds the flags of the last evaluation by the flag service. A config class `XConfig` is read
 * through its `XConfigInfo` (in the config's package, or in this one when it needs the
 * repository): its static value first, then the flag named by the info, then its default.
 */
class FlagrConfigRepositoryImpl(
    private val client: HttpClient,
    dataStore: AppDataStore,
    private val application: Application,
    private val logger: Logger,
    private val userPreferences: UserPreferences,
    flagrSettings: FlagrSettings,
    private val paramsRepository: UserContextRepository,
    private val buildConfig: BuildConfig,
) : FlagrConfigRepository {

    /** Read by the infos whose defaults depend on stored or configured values. */
    val dataStoreRepository: AppDataStore = dataStore
    val configurationRepository: FlagrSettings = flagrSettings

    /**
     * Volatile so that a map swapped in by updateConfigs is seen by readers on other threads. The
     * map is only ever replaced, never changed in place.
     */
    @Volatile
    private var features: Map<String, FeatureFlagrResponse> = emptyMap()

    /**
     * One info per config class, built on first use and reused after that.
     */
    private val infos = ConcurrentHashMap<Class<*>, FlagrConfigInfo<*>>()

    @Suppress("UNCHECKED_CAST")
    override suspend fun <T : FlagrConfigValue> getFlagrConfig(configClass: Class<T>): T {
        val info = infoOf(configClass)
        // A static value wins over any flag, so such a config never depends on the flag service.
        info.getStaticValue()?.let { return it }
        // A missing flag, absent data and JSON null all skip parsing.
        val value = features[info.getFeatureName()]?.dataJson?.takeUnless { it.isJsonNull }?.let {
            try {
                networkGson.fromJson(it, configClass)
            } catch (e: Exception) {
                // A parse failure is swallowed, and the info's default is used instead.
                null
            }
        }
        // A config whose info has no default stays null for the caller's safe calls.
        return (value ?: info.getDefaultValue()) as T
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : FlagrConfigValue> infoOf(configClass: Class<T>): FlagrConfigInfo<T> = infos.getOrPut(configClass) {
        // First tries the config's full name plus "Info" (a.b.XConfig becomes a.b.XConfigInfo),
        // then XConfigInfo in this class's package. If both are missing, the second
        // ClassNotFoundException reaches the caller.
        val infoClass = try {
            Class.forName(configClass.name + "Info", true, configClass.classLoader)
        } catch (e: ClassNotFoundException) {
            Class.forName(javaClass.`package`!!.name + "." + configClass.simpleName + "Info", true, configClass.classLoader)
        }
        // The info must have exactly one public constructor; single() throws otherwise.
        val constructor = infoClass.constructors.single()
        // Boolean parameters are (isDebug, isJet) or (isJet) alone; the others take this repository.
        val flags = listOf(buildConfig.isDebug, buildConfig.flavor is BuildConfig.Flavor.Jet)
            .takeLast(constructor.parameterTypes.count { it == java.lang.Boolean.TYPE }).iterator()
        // Each Boolean slot is filled in order from the kept flags. One Boolean slot gets isJet;
        // two get isDebug and then isJet. Every other parameter gets this repository.
        constructor.newInstance(*constructor.parameterTypes.map { if (it == java.lang.Boolean.TYPE) flags.next() else this }.toTypedArray()) as FlagrConfigInfo<*>
    } as FlagrConfigInfo<T>

    override suspend fun clear() {
        // Later reads fall back to static or default values until the next successful update.
        features = emptyMap()
    }

    /**
     * Error-level deprecation makes any call that does not suppress it fail to compile.
     */
    @Deprecated("Допускается вызов только внутри FeatureTogglerInteractor", level = DeprecationLevel.ERROR)
    override suspend fun updateConfigs(phoneNumber: String?, profileData: Map<String, Any?>?) {
        try {
            // The host is read through getFlagrConfig. Before any evaluation it comes from
            // HostConfig's static or default value, and after one from the flags already held.
            val host = getFlagrConfig(HostConfig::class.java).host
            // The entity id that keys the evaluation is the id from getAppsFlyerUid. When that is
            // empty, the device id is used.
            val entityId = userPreferences.getAppsFlyerUid().ifEmpty { DeviceIdProvider.getDeviceId(application) }
            val response = client.post(GatewaySetting.rebase("https://$host/flagr/api/v1/evaluation/batch")) {
                contentType(ContentType.Application.Json)
                setBody(FlagrRequestBody(listOf(EntityItem(entityId, entityContext = entityContext(phoneNumber, profileData))), flagKeys = null))
            }
            val body = response.bodyAsText()
            // A non-success status becomes an exception with the body in its message, so it takes
            // the same logging path as other failures.
            if (!response.status.isSuccess()) throw IllegalStateException("Flagr answered ${response.status.value}: $body")
            // A response without evaluation results keeps the flags already held.
            networkGson.fromJson(body, FlagrResponse::class.java)?.features?.let { list ->
                features = list.filter { it.name != null }.associateBy { it.name!! }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the calling coroutine still stops. Only other failures
            // are logged.
            throw e
        } catch (e: Exception) {
            // The flag map is left as it was when the update fails.
            logger.createErrorLog("Flagr configs update failed", e).send()
        }
    }

    /** The user context as the flag service's entity context, with the profile fields added. */
    private suspend fun entityContext(phoneNumber: String?, profileData: Map<String, Any?>?): Map<String, Any?> {
        // The context repository builds the base context for the given phone number, which may be
        // null.
        val context = paramsRepository.get(phoneNumber)
        val data = EntityItemData(
            context.availableCity, context.deviceType, context.platform, context.os, context.deviceId, context.carrier,
            context.carrierCountry, context.isoCountryCodeByPhoneNumber, context.versionApp, context.sessionId,
            context.timeZone, context.deviceRegion, context.deviceLanguage, context.userId, context.clientId,
            context.brandName, context.phone, context.phoneFormatted, context.countryCode, context.cityName,
            context.totalRamMegabytes, context.coresCount,
        )
        // Serialises the data with networkGson and reads it back as a map, so the keys are the
        // serialised field names.
        val map: Map<String, Any?> = networkGson.fromJson(networkGson.toJson(data), object : TypeToken<Map<String, Any?>>() {}.type)
        // Profile entries are added last, so a profile key replaces a context key with the same
        // name. A null profile adds nothing.
        return map + profileData.orEmpty()
    }
}
