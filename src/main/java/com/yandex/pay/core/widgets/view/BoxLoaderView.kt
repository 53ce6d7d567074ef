package com.yandex.pay.core.widgets.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import kw.DrawableResources
import nw.ContextUtils

/**
 * Widget for showing spinner loading.
 */
internal class BoxLoaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * One full turn per 1000 ms.
     */
    private val duration: Long = 1000

    private var rotationAnimator: ObjectAnimator? = null

    init {
        background = ContextUtils.getDrawableCompat(context, DrawableResources.ypay_plus_ic_spinner)
        startRotation()
    }

    private fun startRotation() {
        // Runs from 0 to 360 degrees while the view is attached. The linear interpolator keeps the speed constant, so
        // each repeat joins the last with no pause.
        rotationAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f).apply {
            repeatCount = ObjectAnimator.INFINITE
            duration = this@BoxLoaderView.duration
            interpolator = LinearInterpolator()
            start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        rotationAnimator?.let { if (!it.isStarted) it.start() }
    }

    override fun onDetachedFromWindow() {
        rotationAnimator?.cancel()
        super.onDetachedFromWindow()
    }
}
