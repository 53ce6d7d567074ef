package app.map

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleObserver

// Removes the observer from the owner's lifecycle when the effect is disposed.
internal class LifecycleObserverHandle(
    private val owner: LifecycleOwner,
    private val observer: LifecycleObserver,
) : DisposableEffectResult {
    /**
     * After this runs, lifecycle events no longer reach the view models.
     */
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
