/*
 * Contract for watching activities for screen captures, each capture arriving as Unit.
 */
package screen.capture

import android.app.Activity
import kotlinx.coroutines.flow.Flow

interface ScreenCaptureMonitor {
    val screenCaptures: Flow<Unit>
    fun register(activity: Activity)
    fun unregister(activity: Activity)
}
