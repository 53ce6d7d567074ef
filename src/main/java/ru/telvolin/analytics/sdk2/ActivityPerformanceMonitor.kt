/*
 * Measures frame rendering for each Activity instance, from its creation or first start or resume
 * until it is stopped or destroyed, and reports slow and frozen frame shares. Each screen gets a
 * FrameBatcher stored in trackers under the string form of its PackageSignature. Start and resume
 * create a batcher or reschedule an existing one. Stop and destroy remove the batcher and pass its
 * snapshot to reportFrameStats, which computes percentages on the default dispatcher and hands a
 * UiMetrics to the AnalyticsApi.
 */
package ru.telvolin.analytics.sdk2

import android.app.Activity
import android.app.Application
import android.os.Bundle
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.telvolin.analytics.sdk2.logger.Logger

/**
 * Отслеживает отрисовку кадров на экранах (Activity) и передаёт долю медленных
 * и замороженных кадров в [AnalyticsApi] через [UiMetrics].
 */
internal class ActivityPerformanceMonitor(
    private val dispatchers: DispatcherProvider,
    private val trackerController: AnalyticsApi
) : Application.ActivityLifecycleCallbacks {

    /**
     * Holds one batcher per live screen key: an entry is added on create, or on start or resume
     * when absent, and removed on stop or destroy.
     */
    private val trackers = mutableMapOf<String, FrameBatcher>()

    /**
     * Any batcher already stored under the same key is replaced without being reported.
     */
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        val key = createScreenKey(activity).toString()
        val tracker = FrameBatcher(
            FrameInfoCallback(this, createScreenKey(activity))
        ).apply {
            schedule()
        }
        trackers[key] = tracker
    }

    /**
     * Stop removes the entry, so a screen coming back to the foreground reaches the null branch
     * and starts a fresh batcher from zero. An existing batcher that is not scheduled is scheduled
     * again instead.
     */
    override fun onActivityResumed(activity: Activity) {
        val key = createScreenKey(activity).toString()
        val tracker = trackers[key]

        if (tracker == null) {
            val key = createScreenKey(activity).toString()
            val tracker = FrameBatcher(
                FrameInfoCallback(this, createScreenKey(activity))
            ).apply {
                schedule()
            }

            trackers[key] = tracker
            return
        }

        if (!tracker.scheduled) {
            tracker.schedule()
        }
    }

    override fun onActivityStarted(activity: Activity) {
        val key = createScreenKey(activity).toString()
        val tracker = trackers[key]

        if (tracker == null) {
            val key = createScreenKey(activity).toString()
            val tracker = FrameBatcher(
                FrameInfoCallback(this, createScreenKey(activity))
            ).apply {
                schedule()
            }

            trackers[key] = tracker
            return
        }

        if (!tracker.scheduled) {
            tracker.schedule()
        }
    }

    /**
     * The entry is removed before reporting, so a destroy that follows a stop finds nothing and
     * does not report the same frames twice.
     */
    override fun onActivityStopped(activity: Activity) {
        val key = createScreenKey(activity)
        val tracker = trackers.remove(key.toString())
        if (tracker != null) {
            reportFrameStats(key, tracker.takeSnapshot())
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        val key = createScreenKey(activity)
        val tracker = trackers.remove(key.toString())
        if (tracker != null) {
            reportFrameStats(key, tracker.takeSnapshot())
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // Не используется, но необходимо для реализации интерфейса
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // Не используется, но необходимо для реализации интерфейса
    }

    fun reportFrameStats(signature: PackageSignature, snapshot: FrameBatcher.Snapshot) {
        // Nothing is launched when the snapshot counted no frames of any kind, which also keeps
        // the divisions below from dividing by zero.
        if (snapshot.frames + snapshot.slowFrames + snapshot.janks == 0) return

        val dispatcher: CoroutineDispatcher = dispatchers.defaultDispatcher
        // Each report runs in its own new scope with a fresh Job, so nothing here cancels it.
        CoroutineScope(Job() + dispatcher).launch {
            val totalFrames = snapshot.frames + snapshot.slowFrames + snapshot.janks
            // Janks count as slow rendering and slowFrames as frozen. For example, frames 90,
            // slowFrames 2 and janks 8 give a total of 100, slowFrame 8.0 and frozenFrames 2.0.
            val slowFrame = snapshot.janks / totalFrames.toDouble() * 100
            val frozenFrames = snapshot.slowFrames / totalFrames.toDouble() * 100

            Logger.d("MA_PERFORMANCE", "Screen: ${signature.name}, Slow Rendering: $slowFrame%, Frozen Frames: $frozenFrames%")

            val parameters = mutableMapOf<String, String>()

            if (slowFrame > 0) {
                // String.format uses the default locale, so the decimal separator may be a comma.
                parameters["ma_slow_frame_percent"] = "%.2f".format(slowFrame)
            }
            if (frozenFrames > 0) {
                parameters["ma_frozen_frame_percent"] = "%.2f".format(frozenFrames)
            }

            // Screen identity fields are added, and the provider set, only when at least one
            // percentage is above zero.
            if (parameters.isNotEmpty()) {
                parameters["ma_screen_name"] = signature.name
                parameters["ma_screen_package"] = signature.packageName
                parameters["ma_screen_hash"] = signature.hash

                trackerController.setProvider(UiMetrics(signature, parameters))
            }
        }
    }

    /**
     * The hash comes from the instance's hashCode, so two live instances of the same class get
     * different keys unless hashCode is overridden.
     */
    private fun createScreenKey(activity: Activity): PackageSignature {
        return PackageSignature(
            name = activity.javaClass.simpleName,
            hash = activity.hashCode().toString(),
            packageName = activity.packageName
        )
    }

}
