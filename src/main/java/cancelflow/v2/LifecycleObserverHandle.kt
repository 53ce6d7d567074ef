/*
 * Wraps a lifecycle owner and its observer as a DisposableEffect result, so disposing the effect
 * unregisters the observer from that owner's lifecycle.
 */
package cancelflow.v2

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverHandle(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
