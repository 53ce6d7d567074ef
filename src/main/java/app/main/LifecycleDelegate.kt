/*
 * Receives the first-resume and background events raised by ActivityLifecycleTracker.
 */
package app.main

interface LifecycleDelegate {
    fun onFirstResume()
    fun onAppBackground()
}
