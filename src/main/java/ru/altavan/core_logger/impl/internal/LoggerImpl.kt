/*
 * Builds structured log records as key-value maps and either serializes them to JSON or hands them
 * to LoggingInteractor. Every public create method starts from createBaseLog, which takes a fresh
 * snapshot of the device, app, user and location context. Each method then adds a level, a message
 * and, where given, error details. Because LogBuilder keeps the first value written for each key,
 * the base fields are fixed once built. Later withField calls can only add new keys.
 */
package ru.altavan.core_logger.impl.internal

import android.app.Application
import app.datetime.DeviceIdProvider
import app.datetime.DeviceInfo2
import app.datetime.FeatureFlags
import app.datetime.RootDetector
import com.google.gson.Gson
import core.subscription.UserPreferences
import gpspermission.GpsPermissionHandler
import gpspermission.LocationProvider
import java.util.UUID
import ru.altavan.core_logger.api.Loggable
import ru.altavan.core_logger.api.Logger

/**
 * Имплементация генерации логов
 */
internal class LoggerImpl(
    private val encryptedSettingsRepository: UserPreferences,
    private val locationInteractor: LocationProvider,
    private val loggingInteractor: LoggingInteractor,
    private val versionName: String,
    private val application: Application,
    private val gpsPermissionInteractor: GpsPermissionHandler
) : Logger {

    /**
     * Runs on every log creation, so each record reflects the state at that moment. No values are
     * cached between calls.
     */
    private suspend fun createBaseLog(): LogBuilder {

        // A random UUID per record gives every log a distinct id, even when two logs carry
        // identical content.
        return LogBuilder()
            .withField(ID, UUID.randomUUID().toString())
            .withField(CREATE_DATE, TimeUtils.getCurrentDateString())
            .withField(
                PHONE_NUMBER,
                encryptedSettingsRepository.getLocale().filter { it.isDigit() }
            )
            .withField(OS_VERSION, DeviceInfo2.getOsVersion())
            .withField(APP_VERSION, versionName)
            .withField(MODEL_NAME, DeviceInfo2.getModelName())
            .withField(UU_ID, DeviceIdProvider.getDeviceId(application))
            .withField(
                LOCATION,
                Location(
                    locationInteractor.getMapCoordinates()?.let { listOf(it.longitude, it.latitude) }
                        ?: emptyList()
                )
            )
            .withField(BRAND_NAME, if (FeatureFlags.isJetBrand()) "jet" else "urent")
            .withField(FACILITY, ANDROID)
            .withField(IS_VPN_ON, DeviceInfo2.isVpnOn(application).toString())
            .withField(NETWORK_CLASS, DeviceInfo2.getNetworkClass(application))
            .withField(IS_CONNECTED_TO_INTERNET, DeviceInfo2.isConnectedToInternet(application))
            .withField(IS_ROOT_AVAILABLE, RootDetector.isRootAvailable())
            .withField(ARE_GOOGLE_SERVICES_INSTALLED, DeviceInfo2.areGoogleServicesInstalled(application))
            .withField(
                IS_GEO_PERMISSION_GRANTED,
                gpsPermissionInteractor.gpsStateFlow.value?.isPermissionGranted ?: "unknown"
            )
            .withField(HAS_COORDINATES, locationInteractor.getMapCoordinates() != null)
    }

    /**
     * ERROR_MESSAGE and MESSAGE are distinct keys, so their order here does not matter.
     */
    override suspend fun createErrorLog(message: String, errorMessage: String): Loggable {
        return createBaseLog()
            .withField(LEVEL, LEVEL_ERROR)
            .withField(ERROR_MESSAGE, errorMessage)
            .withField(MESSAGE, message)
    }

    override suspend fun createInfoLog(message: String, errorMessage: String): Loggable {
        return createBaseLog()
            .withField(LEVEL, LEVEL_INFO)
            .withField(MESSAGE, message)
            .withField(ERROR_MESSAGE, errorMessage)
    }

    override suspend fun createWarnLog(message: String, errorMessage: String): Loggable {
        return createBaseLog()
            .withField(LEVEL, LEVEL_WARN)
            .withField(MESSAGE, message)
            .withField(ERROR_MESSAGE, errorMessage)
    }

    override suspend fun createInfoLog(message: String): Loggable {
        return createBaseLog()
            .withField(LEVEL, LEVEL_INFO)
            .withField(MESSAGE, message)
    }

    override suspend fun createWarnLog(message: String): Loggable {
        return createBaseLog()
            .withField(LEVEL, LEVEL_WARN)
            .withField(MESSAGE, message)
    }

    /**
     * If localizedMessage is null, the throwable's toString is used. CAUSE falls back to the
     * throwable itself, so an IOException("x") with no cause yields error_message "x" and cause
     * "java.io.IOException: x".
     */
    override suspend fun createWarnLog(message: String, throwable: Throwable): Loggable {
        return createBaseLog()
            .withField(LEVEL, LEVEL_WARN)
            .withField(ERROR_MESSAGE, throwable.localizedMessage ?: throwable.toString())
            .withField(MESSAGE, message)
            .withField(CAUSE, throwable.cause?.localizedMessage ?: throwable.toString())
            .withField(STACK_TRACE, throwable.stackTraceToString())
    }

    override suspend fun createErrorLog(message: String, throwable: Throwable): Loggable {
        return createBaseLog()
            .withField(LEVEL, LEVEL_ERROR)
            .withField(ERROR_MESSAGE, throwable.localizedMessage ?: throwable.toString())
            .withField(MESSAGE, message)
            .withField(CAUSE, throwable.cause?.localizedMessage ?: throwable.toString())
            .withField(STACK_TRACE, throwable.stackTraceToString())
    }


    /**
     * Declared inner so that send can reach the enclosing logger's loggingInteractor.
     */
    private inner class LogBuilder : Loggable {
        private val logData = mutableMapOf<String, Any>()

        // The first value written for a key wins
        override fun withField(key: String, value: Any): LogBuilder {
            // A caller who adds MESSAGE or LEVEL again to a returned log has that value silently
            // ignored.
            if(key !in logData) logData[key] = value
            return this
        }

        override fun toString(): String {
            // Gson serializes Location as a nested object with coordinates and type. The enum is
            // written by its name, "Point".
            return Gson().toJson(logData) ?: ""
        }

        override fun send() {
            // The builder's own map is passed, not a new one.
            loggingInteractor.sendNewEventLog(logData)
        }
    }

    /**
     * Gives the location field the GeoJSON shape of coordinates plus a type.
     */
    private data class Location(
        val coordinates: List<Double>,
        val type: Type = Type.Point
    ) {
        /**
         * The entry name must stay exactly "Point" because Gson writes enum names verbatim into
         * the JSON.
         */
        @Suppress("ENUM_ENTRY_NAME_CASE", "EnumEntryName")
        enum class Type {
            Point
        }
    }

    /**
     * These are the JSON keys and level values sent with every record. Renaming one changes the
     * output format.
     */
    private companion object {
        const val ARE_GOOGLE_SERVICES_INSTALLED = "are_google_services_installed"
        const val IS_ROOT_AVAILABLE = "is_root_available"
        const val IS_CONNECTED_TO_INTERNET = "is_connected_to_internet"
        const val NETWORK_CLASS = "network_class"
        const val IS_GEO_PERMISSION_GRANTED = "is_geo_permission_granted"
        const val HAS_COORDINATES = "has_coordinates"
        const val IS_VPN_ON = "is_vpn_on"
        const val FACILITY = "facility"
        const val ANDROID = "android"
        const val BRAND_NAME = "brand_name"
        /**
         * Levels are sent as strings, not as numbers.
         */
        const val LEVEL_ERROR = "3"
        const val LEVEL_INFO = "6"
        const val LEVEL_WARN = "4"
        const val CREATE_DATE = "create_date"
        const val PHONE_NUMBER = "phone_number"
        const val MODEL_NAME = "model_name"
        const val ID = "id"
        const val UU_ID = "uuid"
        const val OS_VERSION = "os_version"
        const val APP_VERSION = "app_version"
        const val CAUSE = "cause"
        const val STACK_TRACE = "stack_trace"
        const val LOCATION = "location"
        const val MESSAGE = "message"
        const val ERROR_MESSAGE = "error_message"
        const val LEVEL = "level"
    }
}
