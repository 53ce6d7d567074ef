/*
 * Turns each crash record, paired with an existing analytics event or with null, into an
 * error-tracking InternalEvent, and returns them in input order in a new ArrayList. A crash with
 * no paired event gets a fresh event built only from its own fields, with "" or 0 used for missing
 * values. A paired crash copies the existing event and lets each non-null crash field override the
 * old value. The snapshot is read only as a fallback client id in the paired case.
 */
package ru.telvolin.analytics.sdk2

internal fun ArrayList<Pair<CrashEvent, InternalEvent?>>.toErrorEvents(
  snapshot: DeviceSnapshot?
): ArrayList<InternalEvent> = ArrayList(map { pair ->
  val crashEvent = pair.first
  val internalEvent = pair.second

  // With no prior event, every meta value must come from the crash record itself.
  if (internalEvent == null) {
    val mmEvent = InternalMMEvent(
      timestamp = DateUtils.formatDate(crashEvent.timestamp),
      event = "error_tracking",
      eventType = when (crashEvent.type) {
        CrashType.APP_CRASH -> "error"
        CrashType.NATIVE_CRASH -> "native_crash"
      },
      stackTrace = crashEvent.stackTrace,
      contentObject = buildMap {
        put("ma_cr_fn", crashEvent.crashFunction)
        crashEvent.mfid?.let { put("ma_mfid", it) }
        crashEvent.isObfuscated?.let { put("ma_is_obfuscated", it) }
        // Here these fields are stored even when null; the paired branch skips nulls so it does
        // not wipe values already present in the old content.
        put("ma_sdpi_yx", crashEvent.sdpiYx)
        put("ma_client_package_name", crashEvent.clientPackageName)
        put("ma_device_industrial_name", crashEvent.deviceIndustrialName)
        put("ma_device_product_name", crashEvent.deviceProductName)
        put(
          "environment_params",
          mapOf(
            "simulator" to crashEvent.simulator,
            "is_debug" to crashEvent.isDebug
          )
        )
        // ma_pid is written only in this branch; a paired event keeps a pid only if its old
        // content already had one.
        put("ma_pid", crashEvent.pid)
        // The raw timestamp is stored here, while the event timestamp above is its formatted form.
        crashEvent.timestamp?.let { put("ma_exit_info_timestamp", it) }
      }
    )
    InternalEvent(
      mmEvent = mmEvent,
      meta = InternalMeta(
        clientId = crashEvent.clientId ?: "",
        randomValue = IdGenerator.timeBasedId(),
        screenResolution = crashEvent.screenResolution ?: "",
        session = InternalMetaSession(
          sessionId = crashEvent.sessionId ?: "",
          devSessionCount = crashEvent.devSessionCount ?: 0
        ),
        appMeta = InternalAppMeta(
          mcCacheLimit = crashEvent.mcCacheLimit ?: 0L
        ),
        appStatic = AppInfo(
          mcc = crashEvent.mcc ?: "",
          mnc = crashEvent.mnc ?: "",
          deviceManufacturer = crashEvent.deviceManufacturer ?: "",
          operatorName = crashEvent.operatorName ?: "",
          deviceIpv4 = crashEvent.deviceIpv4 ?: "",
          appCity = crashEvent.appCity ?: "",
          deviceIpv6 = crashEvent.deviceIpv6 ?: "",
          authState = crashEvent.authState ?: "",
          launchId = crashEvent.launchId ?: "",
          connectionType = crashEvent.connectionType ?: "",
          countryIso = crashEvent.countryIso ?: "",
          maxMc = crashEvent.maxMc ?: ""
        )
      )
    )
  } else {
    val mmEvent = internalEvent.mmEvent
    val meta = internalEvent.meta
    val session = meta.session
    val appMeta = meta.appMeta
    val appStatic = meta.appStatic
    // A blank stored id falls back to the snapshot's deviceId, then to "". For example, a clientId
    // of "  " with a null snapshot gives "". A non-null crash clientId still overrides this result
    // below.
    val clientId = meta.clientId.ifBlank { null }
      ?: snapshot?.deviceId
      ?: ""

    // A null crash timestamp keeps the old event's timestamp.
    val maTimestamp = crashEvent.timestamp?.let { DateUtils.formatDate(it) }
    internalEvent.copy(
      mmEvent = mmEvent.copy(
        timestamp = maTimestamp ?: mmEvent.timestamp,
        event = "error_tracking",
        eventType = when (crashEvent.type) {
          CrashType.APP_CRASH -> "error"
          CrashType.NATIVE_CRASH -> "native_crash"
        },
        stackTrace = crashEvent.stackTrace,
        contentObject = buildMap {
          // Old content is copied first so that the crash keys written after it replace any
          // matching old keys.
          putAll(mmEvent.contentObject)
          put("ma_cr_fn", crashEvent.crashFunction)
          crashEvent.mfid?.let { put("ma_mfid", it) }
          crashEvent.isObfuscated?.let { put("ma_is_obfuscated", it) }
          crashEvent.sdpiYx?.let { put("ma_sdpi_yx", it) }
          crashEvent.clientPackageName?.let { put("ma_client_package_name", it) }
          crashEvent.deviceIndustrialName?.let { put("ma_device_industrial_name", it) }
          crashEvent.deviceProductName?.let { put("ma_device_product_name", it) }
          // An existing environment_params entry is kept as it is; crash values are used only when
          // that entry is absent.
          put(
            "environment_params",
            mmEvent.contentObject["environment_params"] ?: mapOf(
              "simulator" to crashEvent.simulator,
              "is_debug" to crashEvent.isDebug
            )
          )
          crashEvent.timestamp?.let { put("ma_exit_info_timestamp", it) }
        }
      ),
      meta = meta.copy(
        clientId = crashEvent.clientId ?: clientId,
        randomValue = IdGenerator.timeBasedId(),
        screenResolution = crashEvent.screenResolution ?: meta.screenResolution,
        session = session.copy(
          sessionId = crashEvent.sessionId ?: session.sessionId,
          devSessionCount = crashEvent.devSessionCount ?: session.devSessionCount
        ),
        appMeta = appMeta.copy(
          mcCacheLimit = crashEvent.mcCacheLimit ?: appMeta.mcCacheLimit
        ),
        appStatic = appStatic.copy(
          mcc = crashEvent.mcc ?: appStatic.mcc,
          mnc = crashEvent.mnc ?: appStatic.mnc,
          deviceManufacturer = crashEvent.deviceManufacturer
            ?: appStatic.deviceManufacturer,
          operatorName = crashEvent.operatorName ?: appStatic.operatorName,
          deviceIpv4 = crashEvent.deviceIpv4 ?: appStatic.deviceIpv4,
          appCity = crashEvent.appCity ?: appStatic.appCity,
          deviceIpv6 = crashEvent.deviceIpv6 ?: appStatic.deviceIpv6,
          authState = crashEvent.authState ?: appStatic.authState,
          launchId = crashEvent.launchId ?: appStatic.launchId,
          connectionType = crashEvent.connectionType ?: appStatic.connectionType,
          countryIso = crashEvent.countryIso ?: appStatic.countryIso,
          maxMc = crashEvent.maxMc ?: appStatic.maxMc
        )
      )
    )
  }
})
