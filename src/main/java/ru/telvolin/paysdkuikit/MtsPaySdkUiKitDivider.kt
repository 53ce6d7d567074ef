/*
 * Draws a horizontal divider band: the whole view is filled with the divider colour, then
 * modal-coloured strips are painted along the top and bottom edges with their inner corners
 * rounded, so the band looks rounded where it meets the modal surface. The strip paths depend on
 * size, so they are rebuilt in onSizeChanged and onDraw only replays them. The height comes from a
 * dimension resource and the width from the parent's measure spec.
 */
package ru.telvolin.paysdkuikit

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.ui.extensions.getDimenPixels
import app.ui.extensions.getDimension
import design.tokens.ColorToken
import uikit.DimenRes
import theme3.ColorThemeManager

class MtsPaySdkUiKitDivider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Fills the whole view as the base layer; both paint colours are resolved once, from theme
     * tokens, in init.
     */
    private val backgroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    /**
     * Paints the two edge strips over the base layer.
     */
    private val modalPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    private val topPath = Path()
    private val bottomPath = Path()

    init {
        backgroundPaint.color = ColorThemeManager.resolveToken(ColorToken.BACKGROUND_DIVIDER, context)
        modalPaint.color = ColorThemeManager.resolveToken(ColorToken.BACKGROUND_MODAL, context)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Rebuilding here, not in onDraw, keeps path work out of every frame.
        updatePaths(w, h)
    }

    // Builds the modal-coloured strips along the top and bottom edges, rounded towards the divider
    private fun updatePaths(width: Int, height: Int) {
        val cutoutHeight = getDimension(DimenRes.dividerCutoutHeight)
        val cornerRadius = getDimension(DimenRes.dividerCornerRadius)

        topPath.reset()
        bottomPath.reset()

        val w = width.toFloat()
        val h = height.toFloat()

        // Radii go in x,y pairs for top-left, top-right, bottom-right and bottom-left, so this top
        // strip rounds only its lower corners, the ones facing the band.
        topPath.addRoundRect(
            RectF(0f, 0f, w, cutoutHeight),
            floatArrayOf(0f, 0f, 0f, 0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius),
            android.graphics.Path.Direction.CW
        )

        // The mirror strip spans from h - cutoutHeight to h and rounds only its upper corners.
        bottomPath.addRoundRect(
            RectF(0f, h - cutoutHeight, w, h),
            floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, 0f, 0f),
            android.graphics.Path.Direction.CW
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The background must be drawn first, or it would cover the strips.
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), backgroundPaint)
        canvas.drawPath(topPath, modalPaint)
        canvas.drawPath(bottomPath, modalPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width is taken from the spec size whatever its mode.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val dimen = getDimenPixels(DimenRes.dividerHeight)
        // The resource height is used unless the spec is exact, or at most a smaller size, in
        // which case that size wins.
        val height = resolveSize(dimen, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }
}
