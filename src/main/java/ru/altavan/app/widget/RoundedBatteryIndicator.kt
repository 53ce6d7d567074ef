/*
 * Draws a horizontal battery bar: a rounded background, a fill whose width follows a 0..1 progress
 * value, and, when enabled, a percentage label with a charge icon. Styled attributes from
 * RoundCornerProgressBar are read once in init and copied into the paints. Callers update the bar
 * through setProgress or the setBatteryLevel overloads, which change the fill color and schedule a
 * redraw. In onDraw the text step must run before the icon step, because it computes the x
 * position the icon is drawn at.
 */
package ru.altavan.app.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap

import kotlin.math.roundToInt

import ru.altavan.app.R
import ru.altavan.app.toDp
import ru.altavan.app.data.api.model.MarkerChargeState
import ru.altavan.app.data.api.model.VehicleModel

class RoundedBatteryIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        /**
         * Zero default means the background and fill share the view's bounds unless a stroke_width
         * attribute is set.
         */
        private const val DEFAULT_STROKE_WIDTH = 0f
        /**
         * Default label size in sp; init converts it to pixels against the display metrics.
         */
        private const val DEFAULT_PROGRESS_TEXT_SIZE = 13
    }

    private val strokePaint: Paint = Paint()
    private val progressPaint: Paint = Paint()
    private val progressPath: Path = Path()
    private val progressTextPaint: Paint = Paint()
    private val chargeIconPaint: Paint = Paint()

    /**
     * Rebuilt on every draw from the current progress, for example 0.65 becomes "65%".
     */
    private var percentageText: String = ""

    private var strokeWidth: Float
    private var strokeColor: Int
    private var progressColor: Int
    private var progress: Float
    private var radius: Float
    private var isProgressVisible: Boolean
    private var percentageTextColor: Int
    private var percentageTextSize: Int

    /**
     * Only loaded when the label is visible, so a hidden label never decodes the drawable.
     */
    private var iconBitmap: Bitmap?
    private var chargePositionX = 0f
    private var textPositionX = 0f

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerProgressBar)

        // Read as a dimension, so the attribute is already converted to pixels.
        strokeWidth =
            typedArray.getDimension(R.styleable.RoundCornerProgressBar_stroke_width, DEFAULT_STROKE_WIDTH)
        strokeColor = typedArray.getColor(
            R.styleable.RoundCornerProgressBar_stroke_color,
            ContextCompat.getColor(context, R.color.transparent)
        )
        progressColor = typedArray.getColor(
            R.styleable.RoundCornerProgressBar_progress_color,
            ContextCompat.getColor(context, R.color.mint)
        )
        progress = typedArray.getFloat(R.styleable.RoundCornerProgressBar_progress, 0f)
        radius = typedArray.getDimension(R.styleable.RoundCornerProgressBar_radius, 4.toDp().toFloat())
        isProgressVisible =
            typedArray.getBoolean(R.styleable.RoundCornerProgressBar_progress_visible, false)
        percentageTextColor = typedArray.getColor(
            R.styleable.RoundCornerProgressBar_text_color,
            ContextCompat.getColor(context, R.color.design_black)
        )
        percentageTextSize = typedArray.getDimensionPixelSize(
            R.styleable.RoundCornerProgressBar_text_size,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                DEFAULT_PROGRESS_TEXT_SIZE.toFloat(),
                context.resources.displayMetrics
            ).roundToInt()
        )

        // Keeps the value from XML within 0..1 so the fill never extends outside the bar.
        if (progress < 0) {
            progress = 0f
        } else if (progress > 1) {
            progress = 1f
        }

        // Every value is copied out of the typed array before this point, since it must not be
        // used after recycle.
        typedArray.recycle()

        strokePaint.apply {
            // With FILL style this paint draws a solid rounded background in strokeColor, not an
            // outline.
            style = Paint.Style.FILL
            strokeWidth = this@RoundedBatteryIndicator.strokeWidth
            color = strokeColor
            isAntiAlias = true
        }

        progressPaint.apply {
            style = Paint.Style.FILL
            color = progressColor
            isAntiAlias = true
        }

        progressTextPaint.apply {
            style = Paint.Style.FILL
            color = percentageTextColor
            // Centered alignment makes the x passed to drawText the middle of the string rather
            // than its left edge.
            textAlign = Paint.Align.CENTER
            textSize = percentageTextSize.toFloat()
            typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)
            isAntiAlias = true
        }

        chargeIconPaint.isAntiAlias = true

        if (isProgressVisible) {
            iconBitmap = ContextCompat.getDrawable(context, R.drawable.ic_charge_tunder)?.toBitmap()
        } else {
            iconBitmap = null
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The background is drawn first so the fill paints over it.
        drawStroke(canvas, radius)
        drawProgress(canvas, radius)

        if (isProgressVisible) {
            drawTextCharge(canvas)
            iconBitmap?.let {
                drawChargeIcon(canvas, it)
            }
        }
    }

    private fun drawStroke(canvas: Canvas, radius: Float) {
        // Insets the rectangle by half the stroke width on each side; horizontal padding is
        // honored but vertical padding is not.
        canvas.drawRoundRect(
            paddingStart.toFloat() + strokeWidth / 2,
            strokeWidth / 2,
            width.toFloat() - paddingEnd - strokeWidth / 2,
            height.toFloat() - strokeWidth / 2,
            radius,
            radius,
            strokePaint
        )
    }

    private fun drawProgress(canvas: Canvas, radius: Float) {
        // Reapplies the current color on each draw, so a changed progressColor takes effect even
        // if the paint was not updated.
        progressPaint.color = progressColor

        // The clip set below is undone by the matching restore, so later text and icon drawing are
        // not clipped.
        canvas.save()

        val progressLeft = strokeWidth + paddingStart
        val progressTop = strokeWidth
        // The fill covers the inner width times progress; for width 100, no padding, stroke 2 and
        // progress 0.5, the inner width is 96 and the right edge is 2 + 48 = 50.
        val progressRight =
            progressLeft + (width.toFloat() - paddingStart.toFloat() - paddingEnd.toFloat() - strokeWidth * 2) * progress
        val progressBottom = height.toFloat() - strokeWidth

        progressPath.reset()
        progressPath.addRect(
            progressLeft,
            progressTop,
            progressRight,
            progressBottom,
            Path.Direction.CW
        )

        // Clipping to the fill rectangle keeps the rounded fill from spilling past the current
        // progress edge.
        canvas.clipPath(progressPath)

        val rect = RectF()
        rect.set(progressLeft, progressTop, progressRight, progressBottom)
        canvas.drawRoundRect(rect, radius, radius, progressPaint)

        // Until nearly full, keep the right edge of the bar square
        if (progress <= 0.9) {
            // Starts radius pixels in from the left, so the left corners stay rounded while the
            // right corners become square.
            canvas.drawRect(
                rect.left + radius,
                rect.top,
                rect.right,
                rect.bottom,
                progressPaint
            )
        }

        canvas.restore()
    }

    private fun drawTextCharge(canvas: Canvas) {
        percentageText = "${(progress * 100).roundToInt()}%"
        // Uses the same baseline offset as the vertical position below, applied to the horizontal
        // center.
        textPositionX = width / 2F - (progressTextPaint.descent() + progressTextPaint.ascent()) / 2F
        // Places the icon one full text width to the left of the label's x position.
        chargePositionX = textPositionX - progressTextPaint.measureText(percentageText)

        canvas.drawText(
            percentageText,
            textPositionX,
            height / 2F - (progressTextPaint.descent() + progressTextPaint.ascent()) / 2F,
            progressTextPaint
        )
    }

    private fun drawChargeIcon(canvas: Canvas, bitmap: Bitmap) {
        canvas.drawBitmap(
            bitmap,
            chargePositionX,
            (height - bitmap.height) / 2F,
            chargeIconPaint
        )
    }

    public  fun setProgress(progress: Float) {
        // Stores the value as given, expected as a 0..1 fraction; invalidate schedules onDraw with
        // it.
        this.progress = progress
        invalidate()
    }

    public fun hide() {
        visibility = GONE
    }

    fun setBatteryLevel(chargeState: MarkerChargeState) {
        // Maps a state to a fixed level and color, for example HIGH_3 gives 65, so progress 0.65,
        // drawn in mint.
        progressColor = getProgressColorByState(chargeState)
        progressPaint.color = progressColor
        setProgress(getLevelFromChargeState(chargeState).toFloat() / 100)
    }

    fun setBatteryLevel(level: Int, fbCharge: Boolean = false) {
        // The color comes from the state MarkerChargeState.resolveState returns for a scooter at
        // this level, while the fill width uses the raw level, so 50 gives progress 0.5.
        progressColor = getProgressColorByLevel(level)
        progressPaint.color = progressColor
        setProgress(level.toFloat() / 100)
    }

    /**
     * LOWEST and LOW are red, MEDIUM_1 and MEDIUM_2 are lemon, and every other state, UNKNOWN
     * included, is mint.
     */
    private fun getProgressColorByState(chargeState: MarkerChargeState): Int = when (chargeState) {
        MarkerChargeState.LOWEST, MarkerChargeState.LOW -> ContextCompat.getColor(
            context,
            R.color.red
        )
        MarkerChargeState.MEDIUM_1, MarkerChargeState.MEDIUM_2 -> ContextCompat.getColor(
            context,
            R.color.lemon
        )
        else -> ContextCompat.getColor(
            context,
            R.color.mint
        )
    }

    private fun getProgressColorByLevel(level: Int): Int =
        getProgressColorByState(MarkerChargeState.resolveState(VehicleModel.Type.Scooter, level))

    /**
     * Each listed state maps to a fixed percentage; any state not listed falls to 100, a full bar.
     */
    private fun getLevelFromChargeState(state: MarkerChargeState): Int = when (state) {
        MarkerChargeState.UNKNOWN -> 0
        MarkerChargeState.LOWEST -> 10
        MarkerChargeState.LOW -> 15
        MarkerChargeState.MEDIUM_1 -> 25
        MarkerChargeState.MEDIUM_2 -> 35
        MarkerChargeState.HIGH_1 -> 45
        MarkerChargeState.HIGH_2 -> 55
        MarkerChargeState.HIGH_3 -> 65
        MarkerChargeState.HIGH_4 -> 75
        MarkerChargeState.HIGH_5 -> 85
        MarkerChargeState.HIGH_6 -> 95
        else -> 100
    }

}
