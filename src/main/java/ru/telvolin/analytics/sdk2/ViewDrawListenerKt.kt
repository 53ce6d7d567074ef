/*
 * Adds a draw listener that holds the view only weakly, and only while its ViewTreeObserver is
 * alive.
 */
package ru.telvolin.analytics.sdk2

import android.view.View
import java.lang.ref.WeakReference

fun View.addOnDrawCallback(
    onDrawCallback: () -> Unit
) {
    if (viewTreeObserver.isAlive) {
        viewTreeObserver.addOnDrawListener(OnDrawOnceListener(WeakReference(this), onDrawCallback))
    }
}
