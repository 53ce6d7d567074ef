/*
 * Reports screenshots of registered activities on Android 14 and later. One shared callback runs
 * on the main executor and posts each capture as a Unit to a flow that screenCaptures exposes.
 */
package screen.capture

import android.app.Activity
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

@RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
class ScreenCaptureMonitorImpl : ScreenCaptureMonitor {

    /**
     * With no collectors, tryEmit drops the capture. The ten extra slots absorb bursts, and
     * captures beyond them are dropped rather than suspending.
     */
    private val screenCaptureFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 10)

    /**
     * Keeping one instance lets unregister remove exactly the callback that register added.
     */
    private val screenCaptureCallback = Activity.ScreenCaptureCallback {
        emitScreenCapture()
    }

    override val screenCaptures: Flow<Unit> get() = screenCaptureFlow

    private fun emitScreenCapture() {
        screenCaptureFlow.tryEmit(Unit)
    }

    override fun register(activity: Activity) {
        val executor = ContextCompat.getMainExecutor(activity)
        activity.registerScreenCaptureCallback(executor, screenCaptureCallback)
    }

    override fun unregister(activity: Activity) {
        activity.unregisterScreenCaptureCallback(screenCaptureCallback)
    }
}
