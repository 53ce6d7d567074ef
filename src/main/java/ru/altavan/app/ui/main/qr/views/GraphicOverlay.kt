package ru.altavan.app.ui.main.qr.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.View

/**
 * Draws graphics over the camera preview. Graphics give positions in camera-image pixels; the
 * overlay scales them to its own size the way the preview fills it (centre crop).
 */
class GraphicOverlay(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val graphics = mutableListOf<Graphic>()
    private var imageWidth = 0
    private var imageHeight = 0
    private var scale = 1f
    private var offsetX = 0f
    private var offsetY = 0f

    /** Maps image pixels to overlay pixels. */
    val transformationMatrix = Matrix()

    /** One item drawn on the overlay. */
    abstract class Graphic(private val overlay: GraphicOverlay) {

        abstract fun draw(canvas: Canvas)

        val transformationMatrix: Matrix
            get() = overlay.transformationMatrix

        fun translateX(x: Float): Float = x * overlay.scale - overlay.offsetX

        fun translateY(y: Float): Float = y * overlay.scale - overlay.offsetY
    }

    /** The size of the images that graphics refer to, as the camera delivers them upright. */
    fun setImageSourceInfo(width: Int, height: Int) {
        imageWidth = width
        imageHeight = height
        postInvalidate()
    }

    fun add(graphic: Graphic) {
        synchronized(graphics) { graphics.add(graphic) }
    }

    fun clear() {
        synchronized(graphics) { graphics.clear() }
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (imageWidth > 0 && imageHeight > 0) {
            scale = maxOf(width.toFloat() / imageWidth, height.toFloat() / imageHeight)
            offsetX = (imageWidth * scale - width) / 2
            offsetY = (imageHeight * scale - height) / 2
            transformationMatrix.setScale(scale, scale)
            transformationMatrix.postTranslate(-offsetX, -offsetY)
        }
        synchronized(graphics) { graphics.forEach { it.draw(canvas) } }
    }
}
