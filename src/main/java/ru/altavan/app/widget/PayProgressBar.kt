/*
 * Draws a round payment-status indicator. While loading, a 130° coloured wedge spins around a
 * white disc. On success or failure the wedge widens into a full green or red ring, with a check
 * mark or a cross in the middle. A white inner disc painted over each wedge leaves only a thin
 * ring visible. Each loading draw moves loadingState forward and schedules the next redraw.
 * setLoadingSuccess and setLoadingFail stop that loop and start a ValueAnimator that grows
 * dynamicEndingProgressArc, which the success and fail draws use to close the ring.
 */
package ru.altavan.app.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import ru.altavan.app.R
import kotlin.math.min

/**
 * View-компонент, предназначенный для отображения статуса покупки
 */
class PayProgressBar @JvmOverloads constructor (
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private enum class PayProgressBarState {
        LOADING,
        SUCCESS,
        FAIL
    }

    /**
     * One fill paint is shared by every disc and wedge, so each draw sets its colour and style
     * just before using it.
     */
    private val paint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
            color = ContextCompat.getColor(context, R.color.white)
        }

    /**
     * Stroke width is not set here; onMeasure sets it from the view size.
     */
    private val checkBoxPaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            textAlign = Paint.Align.CENTER
            color = ContextCompat.getColor(context, R.color.green)
            strokeCap = Paint.Cap.ROUND
        }

    private val crossPaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            textAlign = Paint.Align.CENTER
            color = ContextCompat.getColor(context, R.color.red)
            strokeCap = Paint.Cap.ROUND
        }

    /**
     * Angles are in degrees, as Canvas.drawArc expects: -90 is the top of the circle and angles
     * grow clockwise.
     */
    private val progressArc = 130F
    private val backgroundMarginProportion = 20F
    private val circleBackgroundSweepAngle = 360F
    private val progressStartAngel = -90F
    /**
     * At 0.005 per frame a full turn takes 200 frames, and with the 5 ms repost delay one turn
     * lasts at least about one second.
     */
    private val progressAnimationStep = 0.005F
    private val progressAnimationStepDelay = 5L
    private val strokeWidthProportion = 22F
    private val centerXYProportion = 2F
    private val checkmarkStartXProportion = 4F
    private val checkmarkStartYProportion = 20F
    /**
     * This is an Int, unlike its Float neighbours, so width / 8 is integer division: a width of
     * 205 px gives 25, not 25.625.
     */
    private val checkmarkFirstXToProportion = 8
    private val checkmarkFirstYToProportion = 0.2F
    private val checkmarkSecondXToProportion = 4
    private val checkmarkSecondYToProportion = 0.15F
    private val crossProportion = 0.12F

    /**
     * Fraction of a full turn in [0, 1). It is multiplied by 360 to rotate where the wedge starts.
     */
    private var loadingState = 0F
    /**
     * The code shown never changes this from 0, so the outer rect always covers the whole view.
     */
    private var edgeMargin = 0F
    private var circleBackgroundStartAngle = 0F
    /**
     * Extra sweep added after loading ends, animated from 0 to 230 (360 minus the wedge).
     */
    private var dynamicEndingProgressArc: Float = 0F
    private var state: PayProgressBarState = PayProgressBarState.LOADING
    /**
     * Read only when an end animator is built, so a change affects later animations, not one
     * already running.
     */
    private var animationsDuration = 2000L

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        when (state) {
            PayProgressBarState.LOADING -> drawLoadingState(canvas)
            PayProgressBarState.SUCCESS -> drawSuccessState(canvas)
            PayProgressBarState.FAIL -> drawFailState(canvas)
        }
    }

    /**
     * Width comes from padding and the minimum width. That width is then offered as the desired
     * height, so with wrap_content or a loose height limit the view comes out square. Stroke width
     * is 1/22 of the smaller side: 200 px gives about 9.1 px.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize: Int
        val heightSize: Int
        val minW: Int = paddingLeft + paddingRight + suggestedMinimumWidth
        val w: Int = resolveSizeAndState(minW, widthMeasureSpec, 1)
        widthSize = MeasureSpec.getSize(w)
        heightSize = resolveSizeAndState(widthSize , heightMeasureSpec, 0)
        checkBoxPaint.strokeWidth = min(w, heightSize) / strokeWidthProportion
        crossPaint.strokeWidth = min(w, heightSize) / strokeWidthProportion
        setMeasuredDimension(w, heightSize)
    }

    private fun drawLoadingState(canvas: Canvas?) {
        val progress = loadingState
        // Ring thickness is width/20 across and height/20 top and bottom (height/10, halved
        // below). At 200x200 the inner disc is (10,10,190,190), which leaves a 10 px ring.
        val backgroundSize = width / backgroundMarginProportion
        val backgroundMarginX = backgroundSize
        val backgroundMarginY = height / backgroundMarginProportion * 2
        val backgroundRect = RectF(edgeMargin, edgeMargin, width.toFloat(), height.toFloat())

        paint.color = ContextCompat.getColor(context, R.color.white)
        paint.style = Paint.Style.FILL
        // A full white disc under the wedge forms the ring's track.
        canvas?.drawArc(backgroundRect, circleBackgroundStartAngle, circleBackgroundSweepAngle,
            true, paint
        )

        val progressArcRect = RectF(edgeMargin, edgeMargin, width.toFloat(), height.toFloat())

        paint.color = ContextCompat.getColor(context, R.color.colorPrimaryNew)
        paint.style = Paint.Style.FILL
        // Example: progress 0.25 gives a start of -90 + 90 = 0, the 3 o'clock point, and the wedge
        // sweeps to 130°. useCenter true draws a pie slice, which the inner disc then hollows out.
        canvas?.drawArc(progressArcRect,
            progressStartAngel + progress * 360,
            progressArc,
            true,
            paint
        )

        val innerRect = RectF(
            backgroundMarginX,
            backgroundMarginY / 2,
            width - backgroundMarginX,
            height  - backgroundMarginY / 2
        )
        paint.color = ContextCompat.getColor(context, R.color.white)
        paint.style = Paint.Style.FILL
        canvas?.drawArc(innerRect, circleBackgroundStartAngle, circleBackgroundSweepAngle,
            true, paint
        )

        // Each draw schedules the next one after 5 ms, which keeps the spin going. The loop ends
        // at the first draw after state leaves LOADING.
        if(state == PayProgressBarState.LOADING) {
            loadingState += progressAnimationStep
            // Wraps at a full turn so the start angle stays within one revolution.
            if (loadingState >= 1F) {
                loadingState = 0F
            }
            postInvalidateDelayed(progressAnimationStepDelay)
        }
    }

    private fun drawSuccessState(canvas: Canvas?) {
        // loadingState is no longer advanced here, so the ring closes around the angle where the
        // spin stopped.
        val progress = loadingState
        val backgroundSize = width / backgroundMarginProportion
        val backgroundMarginX = backgroundSize
        val backgroundMarginY = height / backgroundMarginProportion * 2
        val backgroundRect = RectF(edgeMargin, edgeMargin, width.toFloat(), height.toFloat())

        paint.color = ContextCompat.getColor(context, R.color.green)
        paint.style = Paint.Style.FILL
        // Two wedges, each widened by d/2, open in opposite directions from the stopped wedge. At
        // the end value d = 230, the first covers base-115 to base+130 and the second covers
        // base+115 to base+360, so together they cover the whole circle. At d = 0 both match the
        // loading wedge.
        canvas?.drawArc(
            backgroundRect,
            progressStartAngel + progress * 360 - (dynamicEndingProgressArc/2),
            progressArc + (dynamicEndingProgressArc/2),
            true,
            paint
        )

        canvas?.drawArc(
            backgroundRect,
            progressStartAngel + progress * 360 + (dynamicEndingProgressArc/2),
            progressArc + (dynamicEndingProgressArc/2),
            true,
            paint
        )

        val innerRect = RectF(
            backgroundMarginX,
            backgroundMarginY / 2,
            width - backgroundMarginX,
            height - backgroundMarginY / 2
        )

        // The inner disc hollows out the ring before the check mark is drawn on top.
        paint.color = ContextCompat.getColor(context, android.R.color.white)
        paint.style = Paint.Style.FILL
        canvas?.drawArc(
            innerRect, circleBackgroundStartAngle, circleBackgroundSweepAngle, true, paint
        )
        drawCheck(canvas)
    }

    /**
     * Same geometry and animation as the success draw, but red and ending with a cross.
     */
    private fun drawFailState(canvas: Canvas?) {
        val progress = loadingState
        val backgroundSize = width / backgroundMarginProportion
        val backgroundMarginX = backgroundSize
        val backgroundMarginY = height / backgroundMarginProportion * 2
        val backgroundRect = RectF(edgeMargin, edgeMargin, width.toFloat(), height.toFloat())

        paint.color = ContextCompat.getColor(context, R.color.red)
        paint.style = Paint.Style.FILL
        canvas?.drawArc(backgroundRect, progressStartAngel + progress * 360 - (dynamicEndingProgressArc/2),
            progressArc + (dynamicEndingProgressArc/2), true, paint)

        canvas?.drawArc(backgroundRect, progressStartAngel + progress * 360 + (dynamicEndingProgressArc/2),
            progressArc + (dynamicEndingProgressArc/2), true, paint)

        val innerRect = RectF(backgroundMarginX, backgroundMarginY / 2,
            width - backgroundMarginX, height  - backgroundMarginY / 2
        )
        paint.color = ContextCompat.getColor(context, android.R.color.white)
        paint.style = Paint.Style.FILL
        canvas?.drawArc(innerRect, circleBackgroundStartAngle, circleBackgroundSweepAngle,
            true, paint
        )
        drawCross(canvas)
    }

    /**
     * Two strokes through three points placed relative to the centre. At 200x200: start (50,110),
     * bend (75,140), tip (150,70).
     */
    private fun drawCheck(canvas: Canvas?) {
        val startX = (width / centerXYProportion - width / checkmarkStartXProportion)
        val startY = (height / centerXYProportion + height / checkmarkStartYProportion)

        val centerX = width / centerXYProportion
        val centerY = height / centerXYProportion

        val checkPoint1X = centerX - width / checkmarkFirstXToProportion
        val checkPoint1Y = centerY + height * checkmarkFirstYToProportion

        val checkPoint3X = centerX + width / checkmarkSecondXToProportion
        val checkPoint3Y = centerY - height * checkmarkSecondYToProportion

        val path = Path()
        path.moveTo(startX, startY)
        path.lineTo(checkPoint1X, checkPoint1Y)
        path.lineTo(checkPoint3X, checkPoint3Y)
        canvas?.drawPath(path, checkBoxPaint)
    }

    /**
     * Two diagonals reaching 0.12 of the size from the centre each way. The second moveTo keeps
     * them as separate lines. At 200x200 they run (124,76)→(76,124) and (76,76)→(124,124).
     */
    private fun drawCross(canvas: Canvas?) {
        val centerX = width / centerXYProportion
        val centerY = height / centerXYProportion

        val rightToX = centerX + width * crossProportion
        val rightToY = centerY - height * crossProportion
        val leftFromX = centerX - width * crossProportion
        val leftFromY = centerY - height * crossProportion
        val rightFromX = centerX + width * crossProportion
        val rightFromY = centerY + height * crossProportion

        val path = Path()
        path.moveTo(rightToX, rightToY)
        path.lineTo(leftFromX, rightFromY)
        path.moveTo(leftFromX, leftFromY)
        path.lineTo(rightFromX, rightFromY)
        canvas?.drawPath(path, crossPaint)
    }

    /**
     * Resetting to 0 restarts the spin from the top. The invalidate triggers the draw that starts
     * the self-posting loop again.
     */
    fun setLoading() {
        loadingState = 0F
        state = PayProgressBarState.LOADING
        invalidate()
    }

    fun setAnimationsDuration(duration: Long) {
        animationsDuration = duration
    }

    /**
     * Switching state stops the spin loop. The animator then runs from 0 to 230 over
     * animationsDuration and redraws on every frame.
     */
    fun setLoadingSuccess() {
        dynamicEndingProgressArc = 0F
        state = PayProgressBarState.SUCCESS
        val animator = ValueAnimator.ofFloat(0F, 360 - progressArc).apply {
            addUpdateListener { valueAnimator ->
                dynamicEndingProgressArc = valueAnimator.animatedValue as Float
                this@PayProgressBar.invalidate()
            }
            duration = animationsDuration
        }
        animator.start()
    }

    /**
     * Same as setLoadingSuccess but with the FAIL state, so the same ring-closing animation runs
     * in red.
     */
    fun setLoadingFail() {
        dynamicEndingProgressArc = 0F
        state = PayProgressBarState.FAIL
        val animator = ValueAnimator.ofFloat(0F, 360 - progressArc).apply {
            addUpdateListener { valueAnimator ->
                dynamicEndingProgressArc = valueAnimator.animatedValue as Float
                this@PayProgressBar.invalidate()
            }
            duration = animationsDuration
        }
        animator.start()
    }
}
