/*
 * Converts the SDK's in-memory events to protobuf request messages and back again.
 * buildListRequest wraps each Event2's internalEvent into a MessageRequest through
 * toMessageRequestBuilder, which copies the meta, session, app and device fields and encodes the
 * three free-form maps with toMapFieldBuilder or toMapFieldBuilderWithDepth. parseMessageRequest
 * reverses this for a single serialized message, rebuilding InternalEvent and its nested meta
 * objects and decoding maps through fromMapField. Nested maps and lists stay structured only in
 * eventData, and only down to five levels. Elsewhere, and below that depth, they are written as
 * JSON strings, so they come back from parsing as strings.
 */
package ru.telvolin.analytics.sdk2

import ru.telvolin.analytics.sdk2.logger.Logger
import ru.telvolin.analytics.sdk2.proto.AppMeta
import ru.telvolin.analytics.sdk2.proto.AppStatic
import ru.telvolin.analytics.sdk2.proto.ListMapsField
import ru.telvolin.analytics.sdk2.proto.ListMessageRequest
import ru.telvolin.analytics.sdk2.proto.MapField
import ru.telvolin.analytics.sdk2.proto.MessageRequest
import ru.telvolin.analytics.sdk2.proto.MetaSession
import ru.telvolin.analytics.sdk2.proto.MmEvent
import ru.telvolin.analytics.sdk2.proto.MmMeta
import ru.telvolin.analytics.sdk2.proto.NullValue
import ru.telvolin.analytics.sdk2.proto.Value

/*
 * Мапер для преобразования в protobuffer ListMessageRequest и обратно, из protobuffer
 */

/**
 * Из списка событий в protobuffer объект ListMessageRequest
 */
internal fun List<Event2>.buildListRequest(): ListMessageRequest {
    // Messages are appended in list order, so the request keeps the order of the input events. An
    // empty list yields a request with no messages.
    val builder = ListMessageRequest.newBuilder()
    for (item in this) {
        // Only the internalEvent of each Event2 is serialized. The builder is handed over unbuilt
        // and the list builder builds it when it is added.
        builder.addMessageRequest(item.internalEvent.toMessageRequestBuilder())
    }

    val result = builder.build()
    // Logs the whole request in protobuf text form at verbose level under the MA_EMITTER tag.
    Logger.v("MA_EMITTER", "Internal to proto request:$result")
    return result
}

/**
 * Returns an unbuilt builder so buildListRequest can add it straight to the list request. Each
 * call creates fresh builders and keeps no state between events.
 */
internal fun InternalEvent.toMessageRequestBuilder(): MessageRequest.Builder {
    val result = MessageRequest.newBuilder()
    val protoMeta = MmMeta.newBuilder()
        .setMaClientId(meta.clientId)
        .setMaR(meta.randomValue)
        .setMaSr(meta.screenResolution)
        .setMaLanguage(meta.language)
    // The session sub-message is built and assigned before protoMeta itself is built, because
    // build() only captures what has been set by then.
    protoMeta.metaSession = MetaSession.newBuilder()
        .setMaSid(meta.session.sessionId)
        .setMaMc(meta.session.messageCount)
        .setMaSc(meta.session.sessionCount)
        .setMaDevSc(meta.session.devSessionCount)
        .apply {
            // The deeplink message count is sent as a string, and only when it is present and
            // positive. For example, 3 becomes "3", while null or 0 leave the field unset.
            // parseMessageRequest reads it back with toIntOrNull.
            val deeplinkMessageCount = meta.session.deeplinkMessageCount
            if (deeplinkMessageCount != null && deeplinkMessageCount > 0) {
                setMaDeeplinkMc(deeplinkMessageCount.toString())
            }
        }
        .build()

    // AppMeta is a one-to-one copy of meta.appMeta, field by field.
    protoMeta.appMeta = AppMeta.newBuilder()
        .setMaFingerprintApp(meta.appMeta.fingerprintApp)
        .setMaAttempt(meta.appMeta.attempt)
        .setMaInteractionType(meta.appMeta.interactionType)
        .setMaConnectionType(meta.appMeta.connectionType)
        .setMaAppCity(meta.appMeta.appCity)
        .setMaCountryIso(meta.appMeta.countryIso)
        .setMaOperatorName(meta.appMeta.operatorName)
        .setMaDeviceIpv6(meta.appMeta.deviceIpv6)
        .setMaMcc(meta.appMeta.mcc)
        .setMaMnc(meta.appMeta.mnc)
        .setMaLaunchId(meta.appMeta.launchId)
        .setMaMcCacheLimit(meta.appMeta.mcCacheLimit)
        .setMaMaxMc(meta.appMeta.maxMc)
        .setMaAuthState(meta.appMeta.authState)
        .setMaDeviceIpv4(meta.appMeta.deviceIpv4)
        .setMaLaunchId(meta.appMeta.launchId)
        .build()

    // AppStatic is built inside apply and assigned to protoMeta there, so it is attached before
    // protoMeta.build() runs further down.
    AppStatic.newBuilder()
        .setMaIfa(meta.appStatic.ifa)
        .setMaGaid(meta.appStatic.gaid)
        .setMaOaid(meta.appStatic.oaid)
        .setMaWaid(meta.appStatic.waid)
        .setMaIdfv(meta.appStatic.idfv)
        .setMaFingerprintTests(meta.appStatic.fingerprintTests)
        .setMaDeviceManufacturer(meta.appStatic.deviceManufacturer)
        .setMaDeviceModel(meta.appStatic.deviceModel)
        .setMaOsName(meta.appStatic.osName)
        .setMaOsVersion(meta.appStatic.osVersion)
        .setMaApplicationId(meta.appStatic.applicationId)
        .setMaAppPackageName(meta.appStatic.appPackageName)
        .setMaAppVersionName(meta.appStatic.appVersionName)
        .setMaAppInstallationId(meta.appStatic.appInstallationId)
        .setMaAppBuildNumber(meta.appStatic.appBuildNumber)
        .setMaClientVersion(meta.appStatic.clientVersion)
        .setMaDeviceFirmware(meta.appStatic.deviceFirmware)
        .setMaBrand(meta.appStatic.brand)
        .apply { protoMeta.appStatic = build() }

    // Variants are added only when both experimentVariants and its variants list are non-null.
    // Otherwise the repeated field stays empty.
    meta.experimentVariants?.run {
        variants?.let { protoMeta.addAllExperimentVariants(it) }
    }

    // protoMeta is built only here, after session, appMeta, appStatic and variants have all been
    // set on it.
    result.mmMeta = protoMeta.build()
    result.mmEvent = MmEvent.newBuilder()
        .setMaTimestamp(mmEvent.timestamp)
        .setMaEvent(mmEvent.event)
        .setMaEventType(mmEvent.eventType)
        .setMaTitle(mmEvent.title)
        .setMaCrossLink(mmEvent.crossLink)
        .setStackTrace(mmEvent.stackTrace)
        .apply {
            // The crash cause is copied only for the event types "error", "custom_error" and
            // "native_crash". For any other type the field stays unset, even if crashCause holds a
            // value.
            when (mmEvent.eventType) {
                "error" -> setMaCrashCause(mmEvent.crashCause)
                "custom_error" -> setMaCrashCause(mmEvent.crashCause)
                "native_crash" -> setMaCrashCause(mmEvent.crashCause)
            }
        }
        .setContentObject(toMapFieldBuilder(mmEvent.contentObject))
        .setMaEcosystemObject(toMapFieldBuilder(mmEvent.ecosystemObject))
        // для eventData ограничение в 5 уровней вложения
        .setMaEventData(toMapFieldBuilderWithDepth(mmEvent.eventData, 5))
        .build()

    return result
}

/**
 * Expects the bytes of one MessageRequest, not a ListMessageRequest. parseFrom throws if the bytes
 * are not a valid message of that type, and nothing here catches it.
 */
internal fun ByteArray.parseMessageRequest(): InternalEvent {
    val messageRequest = MessageRequest.parseFrom(this)

    // The event fields are copied back one to one. The three maps go through fromMapField, so
    // nested structures return as LinkedHashMap or as lists of LinkedHashMap.
    val mmEvent = messageRequest.mmEvent.run {
        InternalMMEvent(
            timestamp = maTimestamp,
            event = maEvent,
            eventType = maEventType,
            title = maTitle,
            crossLink = maCrossLink,
            stackTrace = stackTrace,
            crashCause = maCrashCause,
            eventData = fromMapField(maEventData),
            ecosystemObject = fromMapField(maEcosystemObject),
            contentObject = fromMapField(contentObject)
        )
    }
    // Rebuilds InternalMeta from mmMeta, mirroring the field groups written by
    // toMessageRequestBuilder.
    val internalMeta = messageRequest.mmMeta.run {
        InternalMeta(
            clientId = maClientId,
            randomValue = maR,
            screenResolution = maSr,
            language = maLanguage,
            session = metaSession.run {
                // toIntOrNull turns a missing or non-numeric deeplink count into null, which
                // matches the write side, where only positive counts are sent.
                InternalMetaSession(
                    sessionId = maSid,
                    messageCount = maMc,
                    sessionCount = maSc,
                    devSessionCount = maDevSc,
                    deeplinkMessageCount = maDeeplinkMc.toIntOrNull(),
                )
            },
            appMeta = appMeta.run {
                InternalAppMeta(
                    fingerprintApp = maFingerprintApp,
                    attempt = maAttempt,
                    interactionType = maInteractionType,
                    connectionType = maConnectionType,
                    appCity = maAppCity,
                    countryIso = maCountryIso,
                    operatorName = maOperatorName,
                    deviceIpv6 = maDeviceIpv6,
                    mcc = maMcc,
                    mnc = maMnc,
                    mcCacheLimit = maMcCacheLimit,
                    maxMc = maMaxMc,
                    authState = maAuthState,
                    deviceIpv4 = maDeviceIpv4,
                    launchId = maLaunchId
                )
            },
            appStatic = appStatic.run {
                // Device and app identifiers are restored into AppInfo field by field.
                AppInfo(
                    ifa = maIfa,
                    gaid = maGaid,
                    oaid = maOaid,
                    waid = maWaid,
                    idfv = maIdfv,
                    fingerprintTests = maFingerprintTests,
                    deviceManufacturer = maDeviceManufacturer,
                    deviceModel = maDeviceModel,
                    osName = maOsName,
                    osVersion = maOsVersion,
                    applicationId = maApplicationId,
                    appPackageName = maAppPackageName,
                    appVersionName = maAppVersionName,
                    appInstallationId = maAppInstallationId,
                    appBuildNumber = maAppBuildNumber,
                    clientVersion = maClientVersion,
                    deviceFirmware = maDeviceFirmware,
                    brand = maBrand
                )
            },
            experimentVariants = messageRequest.mmMeta.experimentVariantsList?.let { ExperimentVariants(it) }
        )
    }

    // The event size is the serialized size of the parsed message. If computing that throws, it
    // falls back to the length of the input byte array.
    val size = kotlin.runCatching { messageRequest.serializedSize }.getOrElse { this@parseMessageRequest.size }

    return InternalEvent(mmEvent = mmEvent, meta = internalMeta, size = size)
}

/**
 * Превращение Map (contentObject, ecosystemObject) в MapField
 */
internal fun toMapFieldBuilder(element: Map<String, Any?>): MapField.Builder {
    // Flat encoding used for contentObject and ecosystemObject. Each entry maps to one Value
    // chosen by its runtime type: Int widens to long, Float widens to double, and maps, lists and
    // any other type become a JSON string via JsonUtils. For example, {"n": 2, "tags": ["a"]}
    // gives n a longValue of 2 and tags a stringValue holding the JSON text.
    val mapField = MapField.newBuilder()
    for (entry in element) {
        when (entry.value) {
            null -> mapField.putMapOfValues(
                entry.key,
                Value.newBuilder().setNullValue(NullValue.NULL_VALUE).build()
            )

            is String -> mapField.putMapOfValues(
                entry.key,
                Value.newBuilder().setStringValue(entry.value as String).build()
            )

            is Long -> mapField.putMapOfValues(
                entry.key,
                Value.newBuilder().setLongValue(entry.value as Long).build()
            )

            is Int -> mapField.putMapOfValues(
                entry.key,
                Value.newBuilder().setLongValue((entry.value as Int).toLong()).build()
            )

            is Boolean -> mapField.putMapOfValues(
                entry.key,
                Value.newBuilder().setBoolValue(entry.value as Boolean).build()
            )

            is Double -> mapField.putMapOfValues(
                entry.key,
                Value.newBuilder().setDoubleValue(entry.value as Double).build()
            )

            is Float -> mapField.putMapOfValues(
                entry.key,
                Value.newBuilder().setDoubleValue((entry.value as Float).toDouble()).build()
            )

            is Map<*, *> -> mapField.putMapOfValues(
                entry.key,
                Value.newBuilder().setStringValue(JsonUtils.toJsonString(entry.value)).build()
            )

            is List<*> -> mapField.putMapOfValues(
                entry.key,
                Value.newBuilder().setStringValue(JsonUtils.toJsonString(entry.value)).build()
            )

            else -> mapField.putMapOfValues(
                entry.key,
                Value.newBuilder().setStringValue(JsonUtils.toJsonString(entry.value)).build()
            )
        }
    }
    // A null map value is stored explicitly as NULL_VALUE, so the key survives and decodes back to
    // null.
    return mapField
}

/** Превращение Map (для eventData) в MapField с учетом организации вложенных мап */
internal fun toMapFieldBuilderWithDepth(element: Map<String, Any?>, depth: Int): MapField.Builder {
    // depth counts the level being written. Nested maps and lists of maps are recursed into with
    // depth - 1.
    val mapField = MapField.newBuilder()
    // Example: with the call depth of 5, children are written at 4, 3, 2 and then 1. At depth 1
    // lowerDepth is 0, so any map or list found there is written as a JSON string. This gives at
    // most five levels of MapField.
    val lowerDepth = depth - 1

    for (entry in element) {
        val value = entry.value

        when (value) {
            null -> mapField.putMapOfValues(
                entry.key,
                Value.newBuilder().setNullValue(NullValue.NULL_VALUE).build()
            )

            is String -> mapField.putMapOfValues(
                entry.key,
                Value.newBuilder().setStringValue(value).build()
            )

            is Long -> mapField.putMapOfValues(
                entry.key,
                Value.newBuilder().setLongValue(value).build()
            )

            is Int -> mapField.putMapOfValues(
                entry.key,
                Value.newBuilder().setLongValue(value.toLong()).build()
            )

            is Boolean -> mapField.putMapOfValues(
                entry.key,
                Value.newBuilder().setBoolValue(value).build()
            )

            is Double -> mapField.putMapOfValues(
                entry.key,
                Value.newBuilder().setDoubleValue(value).build()
            )

            is Float -> mapField.putMapOfValues(
                entry.key,
                Value.newBuilder().setDoubleValue(value.toDouble()).build()
            )

            is Map<*, *> -> {
                // A nested map is recursed into only while depth remains and every one of its keys
                // is a String. A map with any non-String key becomes a JSON string instead.
                if (lowerDepth > 0) {
                    (value.takeIf { it.keys.all { key -> key is String } } as? Map<String, Any?>)?.let {
                        mapField.putMapOfValues(
                            entry.key,
                            Value.newBuilder().setMapOfValues(
                                toMapFieldBuilderWithDepth(
                                    it,
                                    lowerDepth
                                )
                            ).build()
                        )
                    } ?: mapField.putMapOfValues(
                        entry.key, Value.newBuilder()
                            .setStringValue(JsonUtils.toJsonString(value)).build()
                    )
                } else {
                    // Depth is exhausted, so the nested map is stored as JSON text.
                    mapField.putMapOfValues(
                        entry.key,
                        Value.newBuilder().setStringValue(JsonUtils.toJsonString(value)).build()
                    )
                }
            }

            is List<*> -> {
                // The unchecked cast does not inspect the elements. A list element that is not a
                // usable map makes the loop throw, runCatching turns that into null, and the JSON
                // string branch below is taken. An empty list passes and is stored as an empty
                // ListMapsField, not as a string.
                if (lowerDepth > 0) {
                    // список не из мап сохраняется строкой
                    val mapFieldValue = runCatching {
                        (value as List<Map<String, Any?>>).run {
                            val list = ListMapsField.newBuilder()
                            // Indices run in order from 0, so inserting at index i is the same as
                            // appending. Each element map is encoded with the reduced depth.
                            for (i in indices) {
                                this[i].run {
                                    list.addMapFieldsList(
                                        i,
                                        toMapFieldBuilderWithDepth(this, lowerDepth)
                                    )
                                }
                            }
                            list
                        }
                    }.getOrNull()

                    // A non-null result means every element was converted, so the list is kept as
                    // structured maps.
                    if (mapFieldValue != null) {
                        mapField.putMapOfValues(
                            entry.key, Value.newBuilder().setMapOfValuesList(mapFieldValue).build()
                        )
                    } else {
                        mapField.putMapOfValues(
                            entry.key,
                            Value.newBuilder().setStringValue(JsonUtils.toJsonString(value))
                                .build()
                        )
                    }
                } else {
                    // Depth is exhausted, so the whole list, whatever its elements, is stored as
                    // JSON text.
                    mapField.putMapOfValues(
                        entry.key,
                        Value.newBuilder().setStringValue(JsonUtils.toJsonString(value)).build()
                    )
                }
            }

            else -> mapField.putMapOfValues(
                entry.key,
                Value.newBuilder().setStringValue(JsonUtils.toJsonString(value)).build()
            )
        }
    }
    return mapField
}

/**
 * Преобразование MapField в Map
 */
internal fun fromMapField(field: MapField): LinkedHashMap<String, Any?> {
    // A LinkedHashMap keeps the decoded entries in the order the proto map is iterated.
    val result = linkedMapOf<String, Any?>()

    for (entry in field.mapOfValuesMap) {
        val value: Any? = with(entry.value) {
            when {
                // The checks run in this order and the first one that matches decides the type.
                // Integers always come back as Long, because Int was widened when writing.
                hasNullValue() -> null
                hasStringValue() -> stringValue
                hasLongValue() -> longValue
                hasBoolValue() -> boolValue
                hasDoubleValue() -> doubleValue
                // A nested MapField is decoded recursively. If decoding fails, the failure is
                // logged and the entry is kept with a null value.
                hasMapOfValues() -> kotlin.runCatching {
                    fromMapField(mapOfValues)
                }.onFailure {
                    Logger.v("MA_EMITTER", "Failed to restore to Map:$it")
                }.getOrNull()

                // A list of MapFields is decoded into a List of maps. Any failure inside it is
                // logged and turns the whole list value into null.
                hasMapOfValuesList() -> kotlin.runCatching {
                    mapOfValuesList.mapFieldsListList.map { fromMapField(it) }
                }.onFailure {
                    Logger.v("MA_EMITTER", "Failed to restore to ListMap:$it")
                }.getOrNull()

                else -> Unit
            }
        }

        // Every key from the proto map is written to the result, including those whose value
        // decoded to null.
        result[entry.key] = value
    }
    return result
}
