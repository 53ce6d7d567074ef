/*
 * Draws a detected barcode on the camera overlay as a rounded frame: a translucent white fill
 * under an outline in the given color. draw maps the bounding box to view coordinates via
 * translateX and translateY, pads it, and paints both layers.
 */
package ru.altavan.app.ui.main.qr.views

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import com.google.mlkit.vision.barcode.common.Barcode
import ru.altavan.app.pxFromDp

/**
 * Рисует рамку вокруг распознанного штрих-кода на оверлее камеры.
 */
class BarcodeGraphic(
    overlay: GraphicOverlay,
    private val barcode: Barcode?,
    private val color: Int = Color.BLACK,
) : GraphicOverlay.Graphic(overlay) {

    private val rectPaint: Paint = Paint()
    private val rectSolidPaint: Paint = Paint()

    init {
        rectPaint.color = color
        rectPaint.style = Paint.Style.STROKE
        rectPaint.strokeWidth = STROKE_WIDTH

        rectSolidPaint.color = Color.parseColor("#66FFFFFF")
        rectSolidPaint.style = Paint.Style.FILL
    }

    override fun draw(canvas: Canvas) {
        barcode ?: return

        val rect = RectF(barcode.boundingBox)

        val left = translateX(rect.left)
        val right = translateX(rect.right)
        val bottom = translateY(rect.bottom)
        val top = translateY(rect.top)

        // Min and max keep left at or below right even if translateX reverses the horizontal
        // order; a mapped span of 100..200 becomes 90..210.
        rect.left = Math.min(left, right) - BARCODE_MARGIN
        rect.right = Math.max(left, right) + BARCODE_MARGIN
        rect.top = top - BARCODE_MARGIN
        rect.bottom = bottom + BARCODE_MARGIN
        // The fill is drawn first so the outline stays on top of it.
        canvas.drawRoundRect(rect, FRAME_RADIUS.pxFromDp(), FRAME_RADIUS.pxFromDp(), rectSolidPaint)
        canvas.drawRoundRect(rect, FRAME_RADIUS.pxFromDp(), FRAME_RADIUS.pxFromDp(), rectPaint)
    }

    companion object {
        private const val STROKE_WIDTH: Float = 8.0f
        /**
         * The margin is in raw pixels, unlike the corner radius, which is converted from dp.
         */
        private const val BARCODE_MARGIN: Int = 10
        private const val FRAME_RADIUS: Float = 10.0f
    }
}
