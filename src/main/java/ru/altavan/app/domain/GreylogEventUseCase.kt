/*
 * Builds one event log entry per call from the caller's action, value and log type, fills the
 * other fields from stored profile, device and session data, and passes it to LoggingModule.
 */
package ru.altavan.app.domain

import java.util.UUID
import ru.altavan.app.data.storage.SessionInfoRepository
import ru.altavan.app.data.storage.StorageSplashRepositoryProvider
import ru.altavan.app.utils.getCurrentDateString
import ru.altavan.app.utils.DeviceUtils
import ru.altavan.app.utils.UniqueIdUtil
import ru.altavan.logging.LoggingModule
import ru.altavan.logging.data.api.EventLoggingEntity

object GreylogEventUseCase {

    /**
     * Each event gets a fresh random UUID. A missing profile gives an empty phone number. Location
     * is latitude and longitude joined by " : ".
     */
    fun sendEventLog(action: String, value: String, logType: String) {
        // Only the first and third arguments are positional: the generated ID and the constant
        // "5".
        LoggingModule.sendEventLog(
            EventLoggingEntity(
                UUID.randomUUID().toString(),
                date = getCurrentDateString(),
                "5",
                phoneNumber = StorageSplashRepositoryProvider.getInstance().getProfile()?.phoneNumber.orEmpty(),
                osVersion = DeviceUtils.getOsVersion(),
                appVersion = "0.88",
                modelName = DeviceUtils.getDeviceBrandAndModel(),
                uuid = UniqueIdUtil.uniqueId,
                location = "${SessionInfoRepository.latitude} : ${SessionInfoRepository.longitude}",
                logType = logType,
                action = action,
                value = value
            )
        )
    }
}
