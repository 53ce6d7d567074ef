/*
 * Builds a flag-evaluation request for one entity that asks only for the given flag keys and
 * leaves debug, flag IDs and tags null. The entity context is filled from system info, session
 * info and a unique device ID, all read each time the function is called. The client and brand
 * identifiers are fixed strings, and the phone is taken from the caller. Platform is left to its
 * "android" default.
 */
@file:JvmName("FlagrRequestBodyKt")

package ru.altavan.app.data.api.model

import ru.altavan.app.data.storage.SessionInfoRepository
import ru.altavan.app.data.storage.SystemInfoRepository
import ru.altavan.app.utils.UniqueIdUtil

fun createFlagrRequestBody(entityId: String, features: List<String>, phoneNumber: String) : FlagrRequestBody{
    // Keys are the only filter, so an empty features list is sent as an empty list, not as null.
    return FlagrRequestBody(
        enableDebug = null,
        flagIDs = null,
        flagTags = null,
        flagKeys = features,
        entities = listOf(
            EntityItem(
                entityID = entityId,
                entityContext = EntityItemData(
                    device_type = SystemInfoRepository.getDeviceName(),
                    os = SystemInfoRepository.getOsVersion(),
                    device_id = UniqueIdUtil.getUniqueId(),
                    carrier = SystemInfoRepository.getMobileOperator(),
                    carrier_country = SystemInfoRepository.getCountryCharCode(),
                    version_app = SessionInfoRepository.appVersion,
                    session_id = SessionInfoRepository.uniqueSessionId,
                    time_zone = SystemInfoRepository.getTimeZone(),
                    device_region = SystemInfoRepository.getDeviceRegion(),
                    device_language = SystemInfoRepository.getDeviceLanguage(),
                    user_id = SessionInfoRepository.userId,
                    client_id = "mobile.client.android",
                    brand_name = "urent",
                    phone = phoneNumber
                )
            )
        )
    )
}
