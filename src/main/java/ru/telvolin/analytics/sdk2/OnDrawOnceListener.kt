/*
 * Runs a callback on the first draw of a view, then detaches itself from the view's tree observer
 * on the main thread.
 */
package ru.telvolin.analytics.sdk2

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

internal class OnDrawOnceListener : ViewTreeObserver.OnDrawListener {
    private val viewRef: WeakReference<View>
    private val callback: () -> Unit
    private val handler = Handler(Looper.getMainLooper())
    private val drawn = AtomicBoolean(false)

    constructor(viewRef: WeakReference<View>, onDrawCallback: () -> Unit) {
        this.viewRef = viewRef
        this.callback = onDrawCallback
    }

    override fun onDraw() {
        // compareAndSet lets the callback run only once, even if more draws arrive before removal.
        if (drawn.compareAndSet(false, true)) {
            callback()
            // Removal is posted instead of done inside onDraw, because the observer rejects
            // listener removal during its own draw dispatch.
            handler.post { removeListener(this) }
        }
    }

    companion object {
        private fun removeListener(listener: OnDrawOnceListener) {
            val view = listener.viewRef.get()
            if (view != null && view.viewTreeObserver.isAlive) {
                view.viewTreeObserver.removeOnDrawListener(listener)
            }
        }
    }
}
