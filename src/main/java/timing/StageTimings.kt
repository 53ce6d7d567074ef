/*
 * Accumulates per-stage durations: CPU, network and render times only grow through their add
 * methods, the first and load times are set directly, and reset zeroes all five.
 */
package timing

import kotlin.math.max

class StageTimings {
    var firstTime: Long = 0
        set(value) {
            field = value
        }
    var loadTime: Long = 0
        set(value) {
            field = value
        }
    var cpuTime: Long = 0
        private set
    var networkTime: Long = 0
        private set
    var renderTime: Long = 0
        private set

    fun addRenderTime(time: Long) {
        renderTime += time
    }

    fun addNetworkTime(time: Long) {
        networkTime += time
    }

    fun addCpuTime(time: Long) {
        cpuTime += time
    }

    /**
     * Only the larger of the first and load times counts: 100 and 250 with 80 accumulated gives
     * 330.
     */
    fun totalTime(): Long = max(firstTime, loadTime) + cpuTime + networkTime + renderTime

    fun reset() {
        cpuTime = 0
        networkTime = 0
        renderTime = 0
        firstTime = 0
        loadTime = 0
    }
}
