/*
 * Records app start timings once per tracker. Only the first invoke gets past windowHooked; it
 * stores startUptime in appStartInfo and then posts a task to the front of the main handler queue
 * that stores cpStartUptime. Both timings are measured from the tracker's startUptime, and a null
 * appStartInfo stays null.
 */
package ru.telvolin.analytics.sdk2

internal class DeferredUpdateLambda(
    private val watcher: AppVisibilityTracker
) : () -> Unit {
    override fun invoke() {
        if (watcher.windowHooked.compareAndSet(false, true)) {
            watcher.appStartInfo = watcher.appStartInfo?.copy(
                startUptime = LongDiffs.absoluteDifference(watcher.upTimeSource.now(), watcher.startUptime)
            )
            watcher.mainHandler.postAtFrontOfQueue {
                updateTimestampAndPost(watcher)
            }
        }
    }
}

private
inline fun updateTimestampAndPost(watcher: AppVisibilityTracker) {
    watcher.appStartInfo = watcher.appStartInfo?.copy(
        cpStartUptime = LongDiffs.absoluteDifference(watcher.upTimeSource.now(), watcher.startUptime)
    )
}
