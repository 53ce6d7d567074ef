/*
 * Paints a rounded-rectangle background for a host view, using a solid color, a gradient shader, a
 * remote image or a drawable resource. The host calls draw from its own drawing pass, but only
 * SOLID and GRADIENT paint there; IMAGE and DRAWABLE replace the view's background instead. Each
 * setter records the fill type before applying its source, so the next draw takes the matching
 * branch. The solid and gradient setters redraw only a visible view.
 */
package background

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.view.updateLayoutParams
import app.ui.extensions.getColor
import app.util.withGlide
import background.FillType.DRAWABLE
import background.FillType.GRADIENT
import background.FillType.IMAGE
import background.FillType.SOLID
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import gradient.view.GradientShaderHelper
import ru.telvolin.paysdkuikit.common.getDrawableOrNull

class RoundedBackground(
    private val target: View,
    private @ColorRes val defaultPaintColorResId: Int,
    private var cornerRadius: Float
) {
    private val gradient = GradientShaderHelper()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = target.getColor(defaultPaintColorResId)
    }
    /**
     * Created lazily, so a background that never loads an image never creates the Glide target.
     */
    private val imageTarget: DrawableTarget by lazy { DrawableTarget(this) }
    private var fillType = SOLID
    private val bounds = RectF()

    private fun invalidateIfVisible() {
        if (target.visibility == View.VISIBLE) {
            target.invalidate()
        }
    }

    /**
     * Glide center-crops the image and hands the result to imageTarget, which applies it to the
     * host view.
     */
    private fun RoundedBackground.loadImage(url: String) {
        target.context.withGlide {
            it.load(url).centerCrop().into(imageTarget)
        }
    }

    class DrawableTarget(private val holder: RoundedBackground) : CustomTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            holder.target.apply {
                // The view's height is set to the drawable's minimum height, so the loaded image
                // decides how tall the view is.
                updateLayoutParams {
                    height = resource.minimumHeight
                }
                background = resource
            }
        }

        /**
         * When Glide clears the image, the host view is hidden with GONE rather than left blank.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
            holder.target.apply {
                visibility = View.GONE
            }
        }
    }

    /**
     * The bounds take the host's measured size, so draw must run after measurement; a 200 by 80
     * view with cornerRadius 16 gets a rect from 0,0 to 200,80 with 16-pixel corners.
     */
    fun draw(canvas: Canvas) {
        bounds.set(
            0f,
            0f,
            target!!.measuredWidth.toFloat(),
            target!!.measuredHeight.toFloat()
        )
        when (fillType) {
            GRADIENT -> {
                // The shader matrix is refreshed on every draw so it follows the current measured
                // size; preset colors and custom colors use different update calls.
                if (gradient.isPreset) {
                    gradient.updateMatrix(
                        0,
                        0,
                        target!!.measuredWidth,
                        target!!.measuredHeight,
                        0f,
                        0f
                    )
                } else {
                    gradient.updateMatrixAtOrigin(
                        0,
                        0,
                        target!!.measuredWidth,
                        target!!.measuredHeight,
                        0f,
                        0f
                    )
                }
                canvas.drawRoundRect(
                    bounds,
                    cornerRadius,
                    cornerRadius,
                    gradient.paint
                )
            }
            SOLID -> {
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint)
            }
            // These fills are held in target.background by their setters, so draw paints nothing
            // for them.
            IMAGE, DRAWABLE -> {
                //nothing
            }
        }
    }

    /**
     * The resource becomes the view background directly, and draw skips this fill.
     */
    fun setDrawableResId(@DrawableRes drawableResId: Int) {
        fillType = DRAWABLE
        target.background = target.getDrawableOrNull(drawableResId)
    }

    fun setGradientColors(colors: IntArray) {
        fillType = GRADIENT
        // The stops are fixed at 0, 0.5 and 1, so they line up with a three-color array.
        gradient.setColors(
            colors,
            floatArrayOf(0f, 0.5f, 1f)
        )
        invalidateIfVisible()
    }

    /**
     * The load is asynchronous, and the image only appears when DrawableTarget receives it.
     */
    fun setImageUrl(imageUrl: String) {
        fillType = IMAGE
        loadImage(imageUrl)
    }

    fun useGradient() {
        fillType = GRADIENT
        gradient.applyPresetColors(target.context)
        invalidateIfVisible()
    }

    fun setSolidColor(@ColorInt color: Int) {
        fillType = SOLID
        paint.color = color
        invalidateIfVisible()
    }

    fun setSolidColorResId(@ColorRes colorResId: Int) {
        fillType = SOLID
        paint.color = target.getColor(colorResId)
        invalidateIfVisible()
    }
}
