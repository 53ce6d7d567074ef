/*
 * Forwards each frame snapshot to the monitor's reportFrameStats, tagged with the fixed target
 * signature.
 */
package ru.telvolin.analytics.sdk2

internal class FrameInfoCallback(val handler: ActivityPerformanceMonitor, val target: PackageSignature) :
    (FrameBatcher.Snapshot) -> Unit {
    override fun invoke(frameInfo: FrameBatcher.Snapshot) = handler.reportFrameStats(target, frameInfo)
}
