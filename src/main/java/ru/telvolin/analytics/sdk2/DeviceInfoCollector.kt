/*
 * Builds two device-attribute maps from OS build, codec and package-security providers. Each
 * provider value is wrapped together with its read duration and kept only when the wrapper reports
 * itself available. getPendingEvents passes each kept value through putMetric, while getSentEvents
 * writes the values straight into the map and flattens security providers into strings. Both
 * methods use the keys kernel_i, android_sdk_v, build_fp, encryption and securities, and each
 * returns a new LinkedHashMap whose keys keep that insertion order.
 */
package ru.telvolin.analytics.sdk2

internal class DeviceInfoCollector(
    private val osBuildInfoProvider: OsBuildInfoProvider,
    private val codecInfoProvider: CodecInfoCollector,
    private val securityInfoProvider: PackageInfoSource
) : EventStore {

    /**
     * Keys are added in the fixed order kernel, SDK version, fingerprint, encryption, securities.
     * A source that is not available leaves its key absent from the map rather than present with
     * null.
     */
    override fun getPendingEvents(): LinkedHashMap<String, Any?> {
        val map = LinkedHashMap<String, Any?>()
        OsBuildInfoValue(osBuildInfoProvider.rawKernel.value, osBuildInfoProvider.rawKernel.duration)
            .takeIf { it.isAvailable }
            ?.let { putMetric(it.value, map, "kernel_i") }
        OsBuildInfoValue(osBuildInfoProvider.rawSdkVersion.value, osBuildInfoProvider.rawSdkVersion.duration)
            .takeIf { it.isAvailable }
            ?.let { putMetric(it.value, map, "android_sdk_v") }
        OsBuildInfoValue(osBuildInfoProvider.rawFingerprint.value, osBuildInfoProvider.rawFingerprint.duration)
            .takeIf { it.isAvailable }
            ?.let { putMetric(it.value, map, "build_fp") }

        // Codec info is read but not added to the map
        CodecInfoValue(codecInfoProvider.codecs.value, codecInfoProvider.codecs.duration)

        EncryptionInfoValue(securityInfoProvider.encryption.value, securityInfoProvider.encryption.duration)
            .takeIf { it.isAvailable }
            ?.let { putMetric(it.value, map, "encryption") }
        SecurityInfoValue(securityInfoProvider.securities.value, securityInfoProvider.securities.duration)
            .takeIf { it.isAvailable }
            ?.let { putMetric(it.value, map, "securities") }
        return map
    }


    /**
     * Unlike getPendingEvents, this method stores values directly with no putMetric step, and it
     * reshapes only the securities entry.
     */
    override fun getSentEvents(): LinkedHashMap<String, Any?> {
        val map = LinkedHashMap<String, Any?>()
        OsBuildInfoValue(osBuildInfoProvider.rawKernel.value, osBuildInfoProvider.rawKernel.duration)
            .takeIf { it.isAvailable }
            ?.let { map["kernel_i"] = it.value }
        OsBuildInfoValue(osBuildInfoProvider.rawSdkVersion.value, osBuildInfoProvider.rawSdkVersion.duration)
            .takeIf { it.isAvailable }
            ?.let { map["android_sdk_v"] = it.value }
        OsBuildInfoValue(osBuildInfoProvider.rawFingerprint.value, osBuildInfoProvider.rawFingerprint.duration)
            .takeIf { it.isAvailable }
            ?.let { map["build_fp"] = it.value }

        // Codec info is read but not added to the map
        CodecInfoValue(codecInfoProvider.codecs.value, codecInfoProvider.codecs.duration)

        EncryptionInfoValue(securityInfoProvider.encryption.value, securityInfoProvider.encryption.duration)
            .takeIf { it.isAvailable }
            ?.let { map["encryption"] = it.value }
        SecurityInfoValue(securityInfoProvider.securities.value, securityInfoProvider.securities.duration)
            .takeIf { it.isAvailable }
            ?.let { result ->
                map["securities"] = result.providers?.map { securityCodec ->
                    "name:${securityCodec.name}, info:${securityCodec.info}"
                } ?: "-2"
            }
        return map
    }
}
