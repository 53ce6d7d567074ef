/*
 * Ignores register and unregister, and exposes a flow that nothing emits to, so collectors wait
 * forever.
 */
package screen.capture

import android.app.Activity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

class NoOpScreenCaptureMonitor : ScreenCaptureMonitor {
    override val screenCaptures: Flow<Unit> = MutableSharedFlow()
    override fun register(activity: Activity) = Unit
    override fun unregister(activity: Activity) = Unit
}
