package ru.altavan.app.utils

import app.datetime.DeviceIdProvider
import ru.altavan.app.App

/** The device's id that requests carry, and one random id for this run of the app. */
object UniqueIdUtil {
    val UUID: java.util.UUID = java.util.UUID.randomUUID()

    val uniqueId: String get() = DeviceIdProvider.getDeviceId(App.context)

    @JvmName("uniqueIdOf")
    fun getUniqueId(): String = uniqueId
}
