/*
 * Lazily builds four groups of device data sources and combines them into one JSON string and one
 * numeric total. Each group object is created on first access and then shared by groupsJson and
 * groupsTotal, so reading both still builds each group only once; Kotlin's default lazy
 * synchronizes that first build. Every group is cast to EventStore: groupsJson reads getSentEvents
 * from each, and groupsTotal reads getPendingEvents.
 */
package ru.telvolin.analytics.sdk2

internal class DeviceInfoCollector3(
    private val contextProvider: AppContext,
    private val systemManagerWrapper: SystemServices,
    private val libBuildConfig: AnalyticsConfig,
    private val memoryInfoProvider: TimedValueSource
) {
    private val groupIdsProvider = lazy {GroupIdsProvider(GsfIdProvider(systemManagerWrapper),
        MediaDrmDeviceId(libBuildConfig),
        AndroidIdCache(systemManagerWrapper))}

    private val groupHardwareProvider = lazy {DeviceInfoMapper(CpuInfoSnapshot(libBuildConfig),
        memoryInfoProvider,
        SensorSnapshot(systemManagerWrapper),
        InputDevicesSnapshot(systemManagerWrapper),
        BatteryHealthProbe(contextProvider),
        CameraInfoCollector(systemManagerWrapper, libBuildConfig),
        GlEsVersionInfo(systemManagerWrapper))}

    private val groupSoftwareProvider = lazy {DeviceInfoCollector(
        OsBuildInfoProvider(libBuildConfig),
        CodecInfoCollector(),
        PackageInfoSource(systemManagerWrapper)
    )}

    private val groupOsSettingsProvider = lazy { GroupOsSettingsProvider(SystemSettingsSnapshot(
        systemManagerWrapper,
        libBuildConfig),
        DisplaySource(systemManagerWrapper),
        DeviceInfoCollector2(systemManagerWrapper),
        KeyguardSecurityState(systemManagerWrapper)
    )
    }

    /**
     * Each cast throws ClassCastException if a group object does not implement EventStore; the
     * four map keys become the top-level JSON field names.
     */
    val groupsJson = lazy { JsonUtils.toJsonString(mapOf(
        "group_ids" to (groupIdsProvider.value as EventStore).getSentEvents(),
        "group_hardware" to (groupHardwareProvider.value as EventStore).getSentEvents(),
        "group_software" to (groupSoftwareProvider.value as EventStore).getSentEvents(),
        "group_os_settings" to (groupOsSettingsProvider.value as EventStore).getSentEvents()
    )) }

    // Sum of all group values; null values count as zero.
    val groupsTotal = lazy {
        // Adding the maps keeps one entry per key, with later groups overriding earlier ones, so a
        // key present in two groups is counted once.
        val allEvents = (groupIdsProvider.value as EventStore).getPendingEvents() + (groupHardwareProvider.value as EventStore).getPendingEvents() + (groupSoftwareProvider.value as EventStore).getPendingEvents() + (groupOsSettingsProvider.value as EventStore).getPendingEvents()

        // Non-numeric values also count as zero, and an empty map yields 0; for example, values 2,
        // "x" and null sum to 2.
        allEvents.values.ifEmpty { null }?.sumOf { (it as? Number)?.toLong() ?: 0L } ?: 0L
    }
}
