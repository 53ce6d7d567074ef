package ru.telvolin.analytics.sdk2

import android.view.Window
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Wraps a window's callback and passes every call on to it. After each content change (the decor
 * view is set up) it runs its listeners; a listener that returns false is removed after its run.
 */
internal class WindowCallbackDelegate(private val delegate: Window.Callback) : Window.Callback by delegate {

    val listeners = CopyOnWriteArrayList<() -> Boolean>()

    override fun onContentChanged() {
        delegate.onContentChanged()
        listeners.removeAll { listener -> !listener() }
    }
}
