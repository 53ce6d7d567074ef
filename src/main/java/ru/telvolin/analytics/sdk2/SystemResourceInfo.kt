/*
 * Measures three device figures once, during construction: total RAM, total internal data storage
 * and total shared external storage. Each is divided by 1048576 and paired with the time its step
 * took. A figure stays null when its key is in AnalyticsDefaults.ignoredKeys or when its
 * measurement throws. The getters only return these stored values.
 */
package ru.telvolin.analytics.sdk2

import android.os.Environment
import kotlin.time.TimeSource
import kotlin.time.TimedValue

internal class SystemResourceInfo(
    private val contextProvider: AppContext,
    systemManagerWrapper: SystemServices
) : TimedValueSource {
    private val ramInfo: TimedValue<Long?>
    private val storageInternalInfo: TimedValue<Long?>
    private val storageSharedInfo: TimedValue<Long?>

    init {
        // Each mark starts before the ignore-key check, so a skipped figure still records the
        // short time that check took.
        val ramMark = TimeSource.Monotonic.markNow()

        val isAvailable =
            AnalyticsDefaults.ignoredKeys.contains("ram_t")
        ramInfo = TimedValue(
            if (!isAvailable) runCatching {
                // The shared memory info object is handed to getMemoryInfo only when an activity
                // manager is present, and getTotalMem then reads from that same object.
                val memoryInfo = DeviceUtils.EMPTY_MEMORY_INFO
                (systemManagerWrapper.activityManager?.getMemoryInfo(memoryInfo))
                // Integer division truncates, e.g. 3,221,225,472 / 1048576 gives 3072.
                DeviceUtils.getTotalMem(memoryInfo) / 1048576L
            }.getOrNull() else null,
            ramMark.elapsedNow()
        )
        val markNow = TimeSource.Monotonic.markNow()
        val isAvailable2 =
            AnalyticsDefaults.ignoredKeys.contains("storage_inter_t")
        var diskAvailability: Long? = null
        if (!isAvailable2) {
            runCatching {
                val path = Environment.getDataDirectory()?.absolutePath
                // A null data path leaves the value null. A throw does too, since only a success
                // assigns it.
                if (path != null) StorageUtils.getTotalStorageBytes(path) / 1048576L else null
            }.onSuccess { diskAvailability = it }
        }
        storageInternalInfo = TimedValue(diskAvailability, markNow.elapsedNow())
        val markNow2 = TimeSource.Monotonic.markNow()
        val isAvailable3 =
            AnalyticsDefaults.ignoredKeys.contains("storage_shared_t")
        var value: Long? = null
        if (!isAvailable3) {
            value = runCatching {
                // The directory is measured only when it is non-null and readable; otherwise the
                // value stays null.
                DeviceUtils.getExternalDir(contextProvider.context)
                    ?.takeIf { dir -> dir.canRead() }
                    ?.let { dir2 -> StorageUtils.getTotalStorageBytes(dir2.absolutePath) / 1048576L }
            }.getOrNull()
        }

        storageSharedInfo = TimedValue(
            value,
            markNow2
                .elapsedNow()
        )
    }

    /**
     * The getters reverse construction order: first is shared storage, second internal storage,
     * third RAM.
     */
    override fun getFirstSample(): TimedValue<Long?> {
        return storageSharedInfo
    }

    override fun getSecondSample(): TimedValue<Long?> {
        return storageInternalInfo
    }

    override fun getThirdSample(): TimedValue<Long?> {
        return ramInfo
    }
}
