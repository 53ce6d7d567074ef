/*
 * Tracks whether any of the app's activities is resumed, exposing it as a boolean state flow, and
 * gathers app start metrics into an AppStartInfo. On construction it reads the persisted start
 * uptimes and registers activity lifecycle callbacks on the Application. Resume and pause add and
 * remove activity class names in a set, and the flag flips only when that set goes from empty to
 * one entry or back to empty. When the start metric is enabled in config, creating an activity
 * while not visible schedules a start type check on the main looper and a frame callback that
 * records the time since start. getCurrentItem returns the gathered info, or an empty one when the
 * metric is disabled.
 */
package ru.telvolin.analytics.sdk2

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.Window
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.telvolin.analytics.sdk2.logger.Logger
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

internal class AppVisibilityTracker(
    private val contextProvider: AppContext,
    val upTimeSource: TimeSource2,
    private val configProvider: ChannelHolder,
) : FlagProvider, Reporter {

    /**
     * Visibility flag; it stays false until the first activity resumes.
     */
    private val _enabled = MutableStateFlow(false)
    override fun getEnabledFlow(): StateFlow<Boolean> = _enabled.asStateFlow()
    override fun isEnabled() = _enabled.value

    private val startUptimeLock = Any()
    /**
     * Written once, under startUptimeLock, in loadStartUptimes: either the persisted
     * "ma_start_uptime_ts" value or the uptime read while this tracker is constructed.
     */
    var startUptime: Long? = null
    private var firstLaunch: Boolean = false
    /**
     * Nullable so that after flush every later appStartInfo?.copy update becomes a no-op.
     */
    var appStartInfo: AppStartInfo? = AppStartInfo()
    /**
     * Returned instead of the gathered info while the start metric is disabled in config.
     */
    private val emptyStartInfo = AppStartInfo()

    /**
     * Set by the first onActivityCreated; warmStart then records whether that activity was given
     * saved state, but only when the metric is enabled.
     */
    private val firstActivityCreated = AtomicBoolean(false)
    private val warmStart = AtomicBoolean(false)
    val windowHooked = AtomicBoolean(false)

    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Keyed by class name, so instances of one activity class share one entry.
     */
    private val startedActivities = CopyOnWriteArraySet<String>()
    override fun getCurrentItem(): AppStartInfo? =
        if (configProvider.getChannel().value.performance.appStartMetricEnabled) appStartInfo else emptyStartInfo

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // compareAndSet lets only the first created activity decide the warm start flag.
            if (firstActivityCreated.compareAndSet(false, true)) {
                if (configProvider.getChannel().value.performance.appStartMetricEnabled) {
                    warmStart.getAndSet(savedInstanceState != null)
                }
            }
            if (configProvider.getChannel().value.performance.appStartMetricEnabled) {
                // When the decor view doesn't exist yet, the attacher is deferred through the
                // window callback; otherwise it is invoked at once.
                if (!windowHooked.get()) {
                    DecorViewAttacher(activity.window, this@AppVisibilityTracker).apply {
                        if (activity.window.peekDecorView() == null) {
                            this@AppVisibilityTracker.addCallback2Window(decorViewAttacher = this, window = activity.window)
                        } else invoke()
                    }
                }
            }
        }

        override fun onActivityResumed(activity: Activity) {
            startedActivities.add(activity.componentName.className)
            Logger.v("MA_LIFECYCLE", "Activities:$startedActivities")
            // A size of 1 right after the add means no activity was resumed before this one.
            if (startedActivities.size == 1) {
                Logger.v("MA_LIFECYCLE", "NotVisible -> Visible")
                updateVisibility(true)
            }
        }

        override fun onActivityPaused(activity: Activity) {
            startedActivities.remove(activity.componentName.className)
            Logger.v("MA_LIFECYCLE", "Activities:$startedActivities")
            if (startedActivities.isEmpty()) {
                Logger.v("MA_LIFECYCLE", "Visible -> NotVisible")
                updateVisibility(false)
                // The result of hasReportFile is only logged.
                val startUptimesCleared =
                    hasReportFile(contextProvider.context.applicationContext)
                Logger.v("MA_PERFORMANCE", "Start App timestamps cleared:$startUptimesCleared")
            }
        }

        override fun onActivityDestroyed(activity: Activity) = Unit
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
        override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
            // Runs only while no activity is resumed, so each return from the background with the
            // metric on schedules a new start type check and frame callback.
            if (!isEnabled() && configProvider.getChannel().value.performance.appStartMetricEnabled) {
                scheduleStartTypeUpdate(contextProvider.context)
                registerFrameCallback()
            }
        }

        override fun onActivityStarted(activity: Activity) = Unit
        override fun onActivityStopped(activity: Activity) = Unit
    }

    init {
        // Start uptimes are loaded before callbacks are registered, so startUptime is set before
        // any frame callback measures from it.
        loadStartUptimes(contextProvider.context)
        (contextProvider.context.applicationContext as? Application)
            ?.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    override fun flush() {
        appStartInfo = null
    }

    // Defers the attacher until the window's decor view is created
    private fun addCallback2Window(decorViewAttacher: DecorViewAttacher, window: Window) {
        val action = FalseReturningAction(decorViewAttacher)
        (window.callback as? WindowCallbackDelegate ?: WindowCallbackDelegate(window.callback).apply {
            window.callback = this
        }).also { it.listeners.add(action) }
    }

    private fun scheduleStartTypeUpdate(context: Context) {
        // Posting defers the check past the current main thread message, so onActivityCreated has
        // normally set firstActivityCreated and warmStart by the time it runs.
        val mainHandler = Handler(context.applicationContext.mainLooper)
        val startTypeTask = { updateStartType() }
        mainHandler.post(startTypeTask)
    }

    private fun registerFrameCallback() {
        val uptimesTask =
            { frameTimeNanos: Long -> updateStartUptime(frameTimeNanos) }
        // Fires on the next frame; frameTimeNanos is ignored and upTimeSource is read instead.
        Choreographer.getInstance().postFrameCallback(uptimesTask)
    }

    private fun updateStartType() {
        val processInfo = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(processInfo)
        val startType =
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                (firstActivityCreated.get() && !warmStart.get())
            ) {
                StartType2.COLD
            } else if (firstActivityCreated.get() && warmStart.get()) {
                StartType2.WARM
            } else {
                StartType2.HOT
            }
        appStartInfo = appStartInfo?.copy(startType = startType.value)
    }

    private fun updateStartUptime(frameTimeNanos: Long) {
        val uptimeNow = upTimeSource.now()
        // Time from the recorded start uptime to this first frame.
        val sinceStartUptime = LongDiffs.absoluteDifference(uptimeNow, startUptime)
        appStartInfo = appStartInfo?.copy(sinceStartUptime = sinceStartUptime)
    }

    private fun loadStartUptimes(context: Context) {
        val applicationContext = context.applicationContext
        val appStartTs = readStartUptime(applicationContext)
        val sdkStartUptimeUptime = upTimeSource.now()
        synchronized(startUptimeLock) {
            // With no persisted value, the SDK's own uptime becomes the start and the launch is
            // marked as first.
            val newStartUptime = appStartTs["ma_start_uptime_ts"] ?: sdkStartUptimeUptime.also {
                firstLaunch = true
            }
            startUptime = newStartUptime
        }
        val cpStartUptime =
            LongDiffs.absoluteDifference(appStartTs["ma_cp_start_uptime_ts"], startUptime)
        // On a first launch startUptime was taken from this same reading, so this compares two
        // equal values.
        val sdkStartUptime = LongDiffs.absoluteDifference(sdkStartUptimeUptime, startUptime)
        Logger.v(
            tag = "MA_PERFORMANCE",
            message = "StartUptimeMs:$startUptime, " +
                    "CpStartUptimeMs:$cpStartUptime, " +
                    "SDKStartUptimeMs:$sdkStartUptime"
        )
        appStartInfo = appStartInfo
            ?.copy(
                startUptime = startUptime,
                cpStartUptime = cpStartUptime,
                sdkStartUptime = sdkStartUptime,
                firstLaunch = firstLaunch
            )
    }

    private fun updateVisibility(visibility: Boolean) {
        // Compare-and-set loop: the target value doesn't depend on the current one, so a retry
        // happens only if another thread changed the flag between the read and the write.
        while (true) {
            val currentVisibility = _enabled.value
            val finalVisibility = visibility
            if (!_enabled.compareAndSet(currentVisibility, finalVisibility)) continue
            break
        }
    }
}
