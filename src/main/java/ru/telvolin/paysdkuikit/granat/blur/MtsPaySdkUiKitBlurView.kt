package ru.telvolin.paysdkuikit.granat.blur

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * A container that, while blur is enabled, draws the blurred content of its blur root (the screen
 * behind it) under its children: the root is drawn into a bitmap [DOWNSCALE] times smaller and
 * scaled back up with filtering.
 */
open class MtsPaySdkUiKitBlurView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private var blurRoot: View? = null
    private var blurEnabled = false
    private var blurBitmap: Bitmap? = null
    private var capturing = false
    private val location = IntArray(2)
    private val rootLocation = IntArray(2)
    private val destRect = Rect()
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)

    init {
        setWillNotDraw(false)
    }

    /** Sets the view whose content is blurred behind this one. */
    fun setBlurRoot(root: View) {
        blurRoot = root
        invalidate()
    }

    fun setBlurEnabled(enabled: Boolean) {
        blurEnabled = enabled
        if (!enabled) {
            blurBitmap?.recycle()
            blurBitmap = null
        }
        invalidate()
    }

    override fun draw(canvas: Canvas) {
        // While the root is captured, this view (a child of the root) draws nothing.
        if (capturing) return
        if (blurEnabled && width > 0 && height > 0) drawBlurredRoot(canvas)
        super.draw(canvas)
    }

    private fun drawBlurredRoot(canvas: Canvas) {
        val root = blurRoot ?: return
        val w = (width / DOWNSCALE).coerceAtLeast(1)
        val h = (height / DOWNSCALE).coerceAtLeast(1)
        val bitmap = blurBitmap?.takeIf { it.width == w && it.height == h }
            ?: Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also {
                blurBitmap?.recycle()
                blurBitmap = it
            }
        bitmap.eraseColor(0)
        getLocationInWindow(location)
        root.getLocationInWindow(rootLocation)
        val bitmapCanvas = Canvas(bitmap)
        bitmapCanvas.scale(1f / DOWNSCALE, 1f / DOWNSCALE)
        bitmapCanvas.translate(
            (rootLocation[0] - location[0]).toFloat(),
            (rootLocation[1] - location[1]).toFloat()
        )
        capturing = true
        try {
            root.draw(bitmapCanvas)
        } finally {
            capturing = false
        }
        destRect.set(0, 0, width, height)
        canvas.drawBitmap(bitmap, null, destRect, paint)
    }

    override fun onDetachedFromWindow() {
        blurBitmap?.recycle()
        blurBitmap = null
        super.onDetachedFromWindow()
    }

    private companion object {
        const val DOWNSCALE = 8
    }
}
