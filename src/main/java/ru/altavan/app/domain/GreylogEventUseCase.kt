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
     * Every call sends one event with a fresh random UUID.
     */
    fun sendEventLog(action: String, value: String, logType: String) {
        LoggingModule.sendEventLog(
            EventLoggingEntity(
                UUID.randomUUID().toString(),
                timestamp = getCurrentDateString(),
                "5",
                user = StorageSplashRepositoryProvider.getInstance().profile?.phoneNumber.orEmpty(),
                osVersion = DeviceUtils.osVersion,
                appVersion = "0.88",
                deviceName = DeviceUtils.deviceBrandAndModel,
                deviceId = UniqueIdUtil.uniqueId,
                geo = "${SessionInfoRepository.latitude} : ${SessionInfoRepository.longitude}",
                logType = logType,
                loggerType = action,
                message = value
            )
        )
    }
}
