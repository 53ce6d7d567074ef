/*
 * Batches frame statistics: schedule posts a Choreographer callback once, and takeSnapshot removes
 * it, returns the frame, jank and slow counts, and zeroes them.
 */
package ru.telvolin.analytics.sdk2

import android.view.Choreographer

internal class FrameBatcher(@JvmField val flushFrames: FrameInfoCallback) {
    private val frameCallback: JankFrameCallback = JankFrameCallback(this)

    @JvmField internal var frameCount: Int = 0

    @JvmField internal var jankCount: Int = 0

    @JvmField internal var slowCount: Int = 0

    @JvmField internal var frameTime: Long = 0L

    @JvmField var scheduled = false

    fun schedule() {
        // The flag stops repeated calls from posting the callback twice.
        if (!scheduled) {
            scheduled = true
            frameTime = 0L
            Choreographer.getInstance().postFrameCallback(frameCallback)
        }
    }

    fun takeSnapshot(): Snapshot {
        // Cleared so the next schedule call posts the callback again.
        scheduled = false
        Choreographer.getInstance().removeFrameCallback(frameCallback)

        val snapshot = Snapshot(frameCount, jankCount, slowCount)
        frameCount = 0
        jankCount = 0
        slowCount = 0
        frameTime = 0L
        return snapshot
    }

    internal class Snapshot(val frames: Int, val janks: Int, val slowFrames: Int)
}
