/*
 * A text view that can paint a rounded gradient background behind its own text. The gradient paint
 * is built once from four theme colours, and the corner radius and padding are read from dimension
 * attributes at construction. While the flag set by setBadgeEnabled is on, each onDraw sizes the
 * shared bounds and the gradient to the measured size, draws the rounded rectangle and then lets
 * the text view draw its text over it.
 */
package ru.telvolin.paysdkuikit

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView

import gradient.GradientPaint

import uikit.PaySdkAttrIds
import uikit.PaySdkColorIds

import ru.telvolin.paysdkuikit.ext.getColorInt
import app.ui.extensions.getDimension
import app.ui.extensions.getDimenPixels

class PaySdkUiKitBadge @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(
    context,
    attrs,
    defStyleAttr
) {

    /**
     * The four colours pair one-to-one with the four stops 0, 0.2499, 0.442 and 1, so both arrays
     * must keep the same length.
     */
    private val gradientPaint = GradientPaint(
        intArrayOf(
            context.getColorInt(PaySdkColorIds.badgeGradient1),
            context.getColorInt(PaySdkColorIds.badgeGradient2),
            context.getColorInt(PaySdkColorIds.badgeGradient3),
            context.getColorInt(PaySdkColorIds.badgeGradient4)
        ),
        floatArrayOf(
            0f,
            0.2499f,
            0.442f,
            1f
        ),
        0f,
        0f,
        1.5f,
        -1f
    )
    private val cornerRadius = getDimension(PaySdkAttrIds.badgeCornerRadius)
    private var badgeEnabled = false
    /**
     * Reused on every draw so that onDraw allocates no new rectangle.
     */
    private val bounds = RectF()

    init {
        val horizontalPadding = context.getDimenPixels(PaySdkAttrIds.badgeHorizontalPadding)
        val verticalPadding = context.getDimenPixels(PaySdkAttrIds.badgeVerticalPadding)
        super.setPadding(
            horizontalPadding,
            verticalPadding,
            horizontalPadding,
            verticalPadding
        )
    }

    override fun onDraw(canvas: Canvas) {
        if (badgeEnabled) {
            bounds.set(
                0f,
                0f,
                measuredWidth.toFloat(),
                measuredHeight.toFloat()
            )
            // The gradient is shifted left by a tenth of the width, so a 200 px wide badge gets an
            // x offset of -20.
            gradientPaint.updateBounds(
                0,
                0,
                measuredWidth,
                measuredHeight,
                -measuredWidth * 0.1f,
                0f
            )
            canvas.drawRoundRect(
                bounds,
                cornerRadius,
                cornerRadius,
                gradientPaint.paint
            )
        }
        // The background is drawn before super.onDraw so the text lands on top of the gradient.
        super.onDraw(canvas)
    }

    /**
     * Задает, будет ли отображаться градиентный фон бейджа.
     *
     * @param isEnable Флаг, указывающий, следует ли рисовать градиентный фон бейджа.
     */
    fun setBadgeEnabled(isEnable: Boolean) {
        // Invalidates the view so the change appears immediately.
        badgeEnabled = isEnable
        invalidate()
    }

    /**
     * Устанавливает фоновый ресурс для бейджа.
     *
     * @param drawableResId Идентификатор ресурса drawable, который будет установлен в качестве фона.
     */
    fun setBackground(@DrawableRes drawableResId: Int) {
        // This overload takes a resource id and does not replace View.setBackground(Drawable).
        super.setBackgroundResource(drawableResId)
    }
}
