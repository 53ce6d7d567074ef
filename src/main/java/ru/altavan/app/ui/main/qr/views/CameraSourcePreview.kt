/*
 * Lays a surface view under its other children and starts the CameraSource once two things are
 * both true: start has been called and the surface exists. Either event may come first, because
 * each one checks the other through startIfReady. stop closes the camera but keeps the source for
 * a later start. release also drops the source. Losing the surface only clears the flag and leaves
 * the camera as it is.
 */
package ru.altavan.app.ui.main.qr.views

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import java.io.IOException
import ru.altavan.app.ui.main.qr.domain.CameraSource

/**
 * Shows the camera's preview on a surface; the camera starts once both a start was asked for and
 * the surface exists. Its children (the graphic overlay) lie over the whole preview.
 */
class CameraSourcePreview(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {

    private val surfaceView = SurfaceView(context)
    /**
     * Cleared only after a start succeeds, so a surface recreated later does not restart the
     * camera unless start is called again.
     */
    private var startRequested = false
    private var surfaceAvailable = false
    private var cameraSource: CameraSource? = null

    init {
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                surfaceAvailable = true
                try {
                    startIfReady()
                } catch (e: IOException) {
                    // A failure here is logged rather than thrown into the surface callback.
                    // startRequested stays true, so the next surfaceCreated tries again.
                    Log.e("CameraSourcePreview", "Could not start the camera", e)
                }
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                surfaceAvailable = false
            }
        })
        // Added in init, so the surface view is child 0 and children added later, such as the
        // overlay, draw on top of it.
        addView(surfaceView)
    }

    @Throws(IOException::class)
    fun start(cameraSource: CameraSource, overlay: GraphicOverlay?) {
        this.cameraSource = cameraSource
        startRequested = true
        startIfReady()
    }

    fun stop() {
        cameraSource?.stop()
    }

    fun release() {
        cameraSource?.release()
        cameraSource = null
    }

    @Throws(IOException::class)
    private fun startIfReady() {
        if (startRequested && surfaceAvailable) {
            cameraSource?.start(surfaceView.holder)
            startRequested = false
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Each child is measured to exactly this view's measured size, so the overlay covers the
        // same area as the preview.
        val w = View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY)
        val h = View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY)
        for (i in 0 until childCount) getChildAt(i).measure(w, h)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // right - left and bottom - top are this view's width and height, so every child fills it
        // from its own origin.
        for (i in 0 until childCount) getChildAt(i).layout(0, 0, right - left, bottom - top)
    }
}
