/*
 * Exposes the collector's current groups as a Descriptor; each getter reads live values on every
 * access.
 */
package ru.telvolin.analytics.sdk2

internal class FingerprintInfoSource(val fingerPrinter: DeviceInfoCollector3) : Descriptor {
    override val source: FingerprintTests? get() = FingerprintTests(fingerPrinter.groups.value)
    override val version: Long? get() = fingerPrinter.totalGroupSize.value.toLong()
    /**
     * A formatting failure yields null instead of throwing.
     */
    override val label: String? get() = runCatching { FingerprintFormatter.format(fingerPrinter.groups.value) }.getOrNull()
}
