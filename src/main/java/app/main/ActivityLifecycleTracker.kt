/*
 * Turns activity and memory callbacks into two app-wide events for the delegate: entering the
 * foreground and going to the background. The resumed flag is shared by both callback sets, so one
 * instance must receive both.
 */
package app.main

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.os.Bundle

class ActivityLifecycleTracker(private val lifecycleDelegate: LifecycleDelegate) : Application.ActivityLifecycleCallbacks,
    ComponentCallbacks2 {
    /**
     * True from the first resumed activity until the UI is hidden, so onFirstResume fires once per
     * foreground stretch, not once per activity.
     */
    private var resumed = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // do nothing
    }

    override fun onActivityStarted(activity: Activity) {
        // do nothing
    }

    override fun onActivityResumed(activity: Activity) {
        // For example, A resumes and fires, B resumes silently, the UI is hidden, then A resumes
        // and fires again.
        if(!resumed) {
            resumed = true
            lifecycleDelegate.onFirstResume()
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // do nothing
    }

    override fun onActivityStopped(activity: Activity) {
        // do nothing
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // do nothing
    }

    override fun onActivityDestroyed(activity: Activity) {
        // do nothing
    }
    override fun onTrimMemory(level: Int) {
        // UI is no longer visible: the app went to the background
        if(level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            // Other trim levels are ignored, so only this one resets the flag.
            resumed = false
            lifecycleDelegate.onAppBackground()
        }
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        // do nothing
    }

    override fun onLowMemory() {
        // do nothing
    }
}
