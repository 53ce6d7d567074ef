/*
 * A LiveData that hands each new value to an observer only once. setValue raises a pending flag,
 * and the wrapper around each observer clears it on its first delivery, so resubscribing after a
 * configuration change does not replay the value.
 */
package ui2

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    companion object {
        private const val TAG = "SingleLiveEvent"
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }

        // Only the first delivery after a new value reaches the observer
        super.observe(owner) { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }
    }

    override fun setValue(value: T?) {
        // The flag must be set before super.setValue, because delivery to active observers starts
        // inside that call.
        pending.set(true)
        super.setValue(value)
    }
}
