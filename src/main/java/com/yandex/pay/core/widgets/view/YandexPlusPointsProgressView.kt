/*
 * Draws a pill-shaped bar: a gradient over the whole padded area, then a solid color over the part
 * to the right of the progress end. Max and current progress come from XML attributes at
 * construction, defaulting to 3000 and 0. The setters call the overridden invalidate, which
 * recomputes geometry from the measured size before redrawing. Only progress survives a save and
 * restore of instance state.
 */
package com.yandex.pay.core.widgets.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import kw.ColorResources
import kw.GradientResources
import kw.ProgressStyleable
import nw.ContextUtils

/**
 * Shows progress bar with rounded edges and gradient.
 */
internal class YandexPlusPointsProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : View(context, attrs, defStyleAttr, defStyleRes) {

    private var maxProgress: Int

    private var progress: Int

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { isDither = true }

    private var progressRect: RectF? = null

    private var backgroundRect: RectF? = null

    private var progressShader: Shader? = null

    /**
     * Pixel width of the filled part inside the horizontal padding, recomputed in updateGeometry
     * before the rects and gradient that read it.
     */
    private var progressWidth = 0f

    init {
        maxProgress = readMaxProgress(attrs)

        progress = readProgress(attrs)
    }

    /**
     * The percent is integer-truncated first: progress 1000, max 3000 and a 300 px inner width
     * give 33, and then 99.0 px. A max of 0 yields 0, and progress above max gives a width past
     * the inner area.
     */
    private fun calculateProgressWidth(width: Int): Float {
        if (maxProgress != 0) {
            val progressPercent = (progress * 100) / maxProgress
            return (width - paddingRight - paddingLeft) * progressPercent / 100f
        }

        return 0f
    }

    /**
     * Gradient x runs from paddingLeft to progressWidth; null positions spread the resource colors
     * evenly, and CLAMP extends the end colors beyond that range.
     */
    private fun createGradient(height: Int): Shader {
        return LinearGradient(
            paddingLeft.toFloat(),
            paddingBottom.toFloat(),
            progressWidth,
            height - paddingTop.toFloat(),
            resources.getIntArray(GradientResources.ypay_plus_progress_gradient),
            null,
            Shader.TileMode.CLAMP
        )
    }

    private fun createBackgroundRect(width: Int, height: Int): RectF {
        return RectF(
            paddingLeft.toFloat(),
            height - paddingBottom.toFloat(),
            width - paddingRight.toFloat(),
            paddingTop.toFloat()
        )
    }

    private fun createProgressRect(width: Int, height: Int): RectF {
        return RectF(
            progressWidth + paddingLeft,
            height - paddingBottom.toFloat(),
            width - paddingRight.toFloat(),
            paddingTop.toFloat()
        )
    }

    /**
     * The shader is set on each draw because drawBackground clears it on the shared paint.
     */
    private fun drawProgress(canvas: Canvas) {
        progressRect?.let {
            paint.shader = progressShader
            canvas.drawRect(it, paint)
        }
    }

    private fun drawBackground(canvas: Canvas) {
        backgroundRect?.let {
            paint.shader = null
            paint.color = ContextUtils.resolveColor(this, progressColor)
            canvas.drawRect(it, paint)
        }
    }

    /**
     * The finally block recycles the TypedArray even when the read throws.
     */
    private fun readMaxProgress(attrs: AttributeSet?): Int {
        val attributes: TypedArray =
            context.obtainStyledAttributes(attrs, ProgressStyleable.YandexPlusPointsProgressView, 0, 0)

        try {
            return attributes.getInt(ProgressStyleable.YandexPlusPointsProgressView_maxProgress, 3000)
        } finally {
            attributes.recycle()
        }
    }

    private fun readProgress(attrs: AttributeSet?): Int {
        val attributes: TypedArray =
            context.obtainStyledAttributes(attrs, ProgressStyleable.YandexPlusPointsProgressView, 0, 0)

        try {
            return attributes.getInt(ProgressStyleable.YandexPlusPointsProgressView_progress, 0)
        } finally {
            attributes.recycle()
        }
    }

    private fun updateGeometry(width: Int, height: Int) {
        outlineProvider = RoundedOutlineProvider((height / 2).toFloat())

        progressWidth = calculateProgressWidth(width)
        // progressRect gets the full inner span and backgroundRect the unfilled tail; onDraw
        // paints the first with the gradient and the second in solid color on top, so the gradient
        // shows only up to the progress end.
        progressRect = createBackgroundRect(width, height)
        backgroundRect = createProgressRect(width, height)
        progressShader = createGradient(height)
    }

    /**
     * Each call rebuilds geometry from measuredWidth and measuredHeight, which are 0 before the
     * first measure.
     */
    override fun invalidate() {
        updateGeometry(measuredWidth, measuredHeight)

        super.invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        drawProgress(canvas)

        drawBackground(canvas)
    }

    /**
     * Uses the spec sizes, which can differ from the measured size that super then sets.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        updateGeometry(
                View.MeasureSpec.getSize(widthMeasureSpec),
                View.MeasureSpec.getSize(heightMeasureSpec)
        )

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        (state as? SavedState)?.let {
            // Only the field is set; nothing is recomputed or redrawn until the next invalidate or
            // measure.
            progress = it.progress
        }

        super.onRestoreInstanceState(state)
    }

    override fun onSaveInstanceState(): Parcelable? {
        // A null superclass state yields null, so progress is not saved in that case.
        return super.onSaveInstanceState()?.let {
            SavedState(it).also { state ->
                state.progress = this.progress
            }
        }
    }

    fun setMaxProgress(maxProgress: Int) {
        this.maxProgress = maxProgress
        invalidate()
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

    /**
     * Writes the superclass state and then progress; the Parcel constructor must read them in that
     * order.
     */
    private class SavedState : BaseSavedState {

        var progress = 0

        constructor(superState: Parcelable) : super(superState)

        constructor(source: Parcel) : super(source) {
            progress = source.readInt()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)

            out.writeInt(progress)
        }

        companion object {
            /**
             * JvmField exposes CREATOR as the static field that Parcelable lookup requires.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> =
                object : Parcelable.Creator<SavedState> {

                    override fun createFromParcel(source: Parcel): SavedState {
                        return SavedState(source)
                    }

                    override fun newArray(size: Int): Array<SavedState?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    private class RoundedOutlineProvider(private val cornerRadius: Float) : ViewOutlineProvider() {

        override fun getOutline(view: View, outline: Outline?) {
            outline?.setRoundRect(
                view.paddingLeft,
                view.paddingTop,
                view.width - view.paddingRight,
                view.height - view.paddingBottom,
                cornerRadius
            )
            // Clipping is switched on when the outline is first requested, so the half-height
            // radius rounds the drawn ends.
            view.clipToOutline = true
        }
    }

    private companion object {

        private val progressColor: Int = ColorResources.ypay_plus_progress_background
    }
}
