/*
 * Overlay graphic that paints a camera frame bitmap through the overlay's transformation matrix,
 * with no Paint.
 */
package ru.altavan.app.ui.main.qr.domain

import android.graphics.Bitmap
import android.graphics.Canvas

import ru.altavan.app.ui.main.qr.views.GraphicOverlay

class CameraImageGraphic(
    overlay: GraphicOverlay,
    private val bitmap: Bitmap
) : GraphicOverlay.Graphic(overlay) {

    override fun draw(canvas: Canvas) {
        canvas.drawBitmap(bitmap, transformationMatrix, null)
    }
}
