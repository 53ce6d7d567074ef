package gradient.view

import android.content.Context
import android.graphics.Paint
import gradient.GradientPaint
import ru.telvolin.paysdkuikit.ext.getColorInt
import uikit.PaySdkColorIds

/**
 * The gradient fill of RoundedBackground: either colors set by the caller, laid left to right, or
 * the preset (the badge gradient of PaySdkUiKitBadge, drawn diagonally).
 */
class GradientShaderHelper {
    private var gradient: GradientPaint? = null
    private val emptyPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    var isPreset = false
        private set

    val paint: Paint
        get() = gradient?.paint ?: emptyPaint

    fun setColors(colors: IntArray, positions: FloatArray) {
        gradient = GradientPaint(colors, positions, 0f, 0f, 1f, 0f)
        isPreset = false
    }

    fun applyPresetColors(context: Context) {
        gradient = GradientPaint(
            intArrayOf(
                context.getColorInt(PaySdkColorIds.badgeGradient1),
                context.getColorInt(PaySdkColorIds.badgeGradient2),
                context.getColorInt(PaySdkColorIds.badgeGradient3),
                context.getColorInt(PaySdkColorIds.badgeGradient4)
            ),
            floatArrayOf(0f, 0.2499f, 0.442f, 1f),
            0f, 0f, 1.5f, -1f
        )
        isPreset = true
    }

    fun updateMatrix(left: Int, top: Int, right: Int, bottom: Int, offsetX: Float, offsetY: Float) {
        gradient?.updateBounds(left, top, right, bottom, offsetX, offsetY)
    }

    /** The gradient is laid over the bounds moved to (0, 0). */
    fun updateMatrixAtOrigin(left: Int, top: Int, right: Int, bottom: Int, offsetX: Float, offsetY: Float) {
        gradient?.updateBounds(0, 0, right - left, bottom - top, offsetX, offsetY)
    }
}
