/*
 * Adds a View extension that spins the view without end around its own center.
 */
package ru.telvolin.paysdkuikit.granat.button

import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

internal fun View.startSpinAnimation() {
    // Pivots of 0.5 relative to the view put the axis at its center. One full turn every 1000 ms
    // with a linear interpolator keeps the speed constant, and the turn repeats indefinitely.
    RotateAnimation(
        0f,
        360f,
        Animation.RELATIVE_TO_SELF,
        0.5f,
        Animation.RELATIVE_TO_SELF,
        0.5f
    ).apply {
        duration = 1000L
        interpolator = LinearInterpolator()
        repeatCount = Animation.INFINITE
    }.also {
        startAnimation(it)
    }
}
