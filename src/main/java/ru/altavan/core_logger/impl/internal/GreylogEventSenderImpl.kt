/*
 * Turns deprecated event calls into EventLoggingEntity records and passes them to
 * LoggingInteractor. failLoginLog and sendOpenScreenEventLog only supply a fixed log type and
 * action and then delegate to sendEventLog. sendEventLog is a suspend function that waits for a
 * location, then attaches a random id, the current time, device model and OS, app version, brand,
 * device id and network details. It calls no methods on this class in any required order.
 */
package ru.altavan.core_logger.impl.internal

import android.app.Application
import app.datetime.DeviceIdProvider
import datetime.DeviceInfo
import app.datetime.FeatureFlags
import location.provider.LocationProvider
import java.util.UUID
import ru.altavan.core_logger.api.GreylogEventSender
import ru.altavan.core_logger.impl.entity.EventLoggingEntity
import core.subscription.UserPreferences

@Deprecated("Use Logger instead")
internal class GreylogEventSenderImpl(
    private val encryptedSettingsRepository: UserPreferences,
    private val geolocationManager: LocationProvider,
    private val loggingInteractor: LoggingInteractor,
    private val versionName: String,
    private val application: Application
) : GreylogEventSender {

    @Deprecated("Use Logger instead")
    override suspend fun failLoginLog(message: String?) {
        // The message argument is omitted here, so the default declared on GreylogEventSender
        // applies, because overrides inherit their parameter defaults.
        sendEventLog(
            logType = "amplitude",
            action = "Login Fail",
            value = "authType:basic errorType: $message"
        )
    }

    @Deprecated("Use Logger instead")
    override suspend fun sendEventLog(
        logType: String,
        action: String,
        value: String,
        message: String
    ) {
        val coordinates = geolocationManager.getLocation()
        // With no location, an empty coordinate list is sent. Otherwise longitude comes before
        // latitude, which is the order a GeoJSON Point uses.
        val coordList = if (coordinates == null) {
            listOf()
        } else {
            listOf(coordinates.longitude, coordinates.latitude)
        }
        // The value is extended with VPN and network state. For example, value "screen=map"
        // becomes "screen=map is_vpn_on=false, network_class=" followed by whatever networkClass
        // returns.
        loggingInteractor.sendEventLog(
            event = EventLoggingEntity(
                id = UUID.randomUUID().toString(),
                date = TimeUtils.getCurrentDateString(),
                level = "info",
                phoneNumber = encryptedSettingsRepository.getLocale(),
                modelName = DeviceInfo.deviceModel(),
                appVersion = versionName,
                osVersion = DeviceInfo.osVersion(),
                brandName = if (FeatureFlags.SecondBrandToggle.isEnabled) {
                    "beta"
                } else {
                    "alpha"
                },
                uuid = DeviceIdProvider.getDeviceId(application),
                message = message,
                location = Location(
                    coordinates = coordList
                ),
                logType = logType,
                action = action,
                value = "$value $IS_VPN_ON=${DeviceInfo.isVpnOn(application)}, $NETWORK_CLASS=${DeviceInfo.networkClass(application)}"
            )
        )
    }

    @Deprecated("Use Logger instead")
    override suspend fun sendOpenScreenEventLog(action: String, value: String) {
        sendEventLog(logType = "flow", action = action, value = value)
    }

    /**
     * The coordinate list and its type field together match the GeoJSON Point shape, and the type
     * defaults to Point.
     */
    private data class Location(
        val coordinates: List<Double>,

        val type: Type = Type.Point
    ) {
        enum class Type {
            Point
        }
    }

    companion object {
        const val IS_VPN_ON = "is_vpn_on"
        const val NETWORK_CLASS = "network_class"
    }
}
