/*
 * Base for view models that also observe a lifecycle and own their Rx subscriptions. Subclasses
 * register subscriptions through bindDisposable. The bag is cleared both when the observed owner
 * pauses and when the ViewModel itself is cleared. Separately, onStateChanged reports an ON_PAUSE
 * from a detached Fragment through onDetached.
 */
package ui.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import disposables.DisposableBag
import io.reactivex.disposables.Disposable

abstract class BaseViewModel : ViewModel(), DefaultLifecycleObserver, LifecycleEventObserver {

    private val disposables = DisposableBag()

    override fun onCreate(owner: LifecycleOwner) = super<DefaultLifecycleObserver>.onCreate(owner)

    override fun onStart(owner: LifecycleOwner) = super<DefaultLifecycleObserver>.onStart(owner)

    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onPause(owner)
        // Clearing here drops every bound subscription on each pause, so work bound before a pause
        // does not continue after onResume unless subscribed again.
        onCleared()
    }

    override fun onStop(owner: LifecycleOwner) = super<DefaultLifecycleObserver>.onStop(owner)

    override fun onDestroy(owner: LifecycleOwner) = super<DefaultLifecycleObserver>.onDestroy(owner)

    override fun onCleared() {
        disposables.clear()
    }

    /**
     * Only an ON_PAUSE from a Fragment whose isDetached is true calls onDetached; every other
     * source or event yields Unit.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) = when (source) {
        is Fragment ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> if (source.isDetached) {
                    onDetached()
                } else Unit

                else -> Unit
            }

        else -> Unit
    }

    /**
     * Returns the same disposable, so it can be chained right after subscribe.
     */
    protected fun Disposable.bindDisposable(): Disposable = this.also {
        disposables.add(it)
    }

    /**
     * Does nothing by default; override it to react to a detached Fragment pausing.
     */
    open fun onDetached() {}
}
