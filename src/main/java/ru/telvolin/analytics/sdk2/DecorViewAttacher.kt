/*
 * When invoked, registers a DeferredUpdateLambda wrapping the tracker on the window's decor view.
 * Each call adds another registration.
 */
package ru.telvolin.analytics.sdk2

import android.view.Window

internal class DecorViewAttacher(private val window: Window,
                                 private val callback: ru.telvolin.analytics.sdk2.AppVisibilityTracker
) : () -> Unit {
    override fun invoke() {
        val decorView = window.decorView
        decorView.addOnDrawCallback(ru.telvolin.analytics.sdk2.DeferredUpdateLambda(callback))
    }
}
