/*
 * Paints a soft diagonal highlight band that sweeps horizontally across a blur view in an endless
 * loop, clipped to a rounded rectangle, and scales the view down while pressed. startShimmer
 * creates a ValueAnimator whose update listener moves the band offset and invalidates;
 * dispatchDraw then clips to the cached round-rect path, draws the band with a lazily built
 * gradient paint and lets children draw over it. The band rectangle, paint and mask bitmap are
 * cached and derived from the current size, so onSizeChanged drops them and rebuilds the animator,
 * and onDetachedFromWindow stops the loop and frees them.
 */
package ru.telvolin.paysdkuikit.granat.button

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ComposeShader
import android.graphics.LinearGradient
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.LinearInterpolator
import androidx.core.graphics.createBitmap
import androidx.core.view.doOnPreDraw
import app.ui.extensions.animateScale
import app.ui.extensions.getColor
import app.ui.extensions.getDimension
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan
import res.ColorRes
import res.DimenRes
import ru.telvolin.paysdkuikit.granat.blur.MtsPaySdkUiKitBlurView

/**
 * Блюр с переливом.
 */
open class ShimmerBlurView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : MtsPaySdkUiKitBlurView(context, attrs, defStyle) {
    /**
     * Computed once in init from angleDegrees; the gradient direction uses it.
     */
    private var angleRadians: Double = 0.0
    private val clipPath = Path()
    private val clipRect = RectF()
    /**
     * startOffset is the band's left edge at animated value 0, and maskWidth is the band width;
     * both are taken from the mask rect when the animator is built.
     */
    private var startOffset = 0
    private var lastWidth = 0
    private var lastHeight = 0
    /**
     * Current horizontal offset of the band in pixels, used only by this class's drawing.
     */
    private var translationX = 0
    private var maskRect: Rect? = null
    private var animator: ValueAnimator? = null
    private var maskBitmap: Bitmap? = null
    private var maskCanvas: Canvas? = null
    private var reverse = false
    private var running = false
    private var shimmerPaint: Paint? = null
    /**
     * paintCreated guards the cache in getOrCreateShimmerPaint; resetShimmerPaint clears both it
     * and the paint.
     */
    private var paintCreated = false
    private var maskWidth = 0

    /**
     * Also used by the outline and the clip path; the clip path only picks up a new value after a
     * size change.
     */
    private var cornerRadius = getDimension(DimenRes.shimmerCornerRadius)

    private var shimmerColor = getColor(ColorRes.shimmer)

    private var durationMillis = 2500L

    private var startDelayMillis = 1000L

    private var angleDegrees = 15f

    private var widthFraction = 0.85f

    private var gradientSoftness = 0.04f

    private val gradientColors = IntArray(4)
    private val gradientPositions = FloatArray(4)

    /**
     * Offset = startOffset + animated value. Example: width 200 and band 98 give startOffset -200,
     * so offsets from -200 to -99 leave the band entirely left of the view and skip the redraw.
     */
    private val updateListener = ValueAnimator.AnimatorUpdateListener { animation ->
        translationX = startOffset + (animation.animatedValue as Int)
        // Redraw only while the shimmer overlaps the view
        if (translationX + maskWidth < 0 || translationX > width) return@AnimatorUpdateListener
        invalidate()
    }

    init {
        setWillNotDraw(false)
        setLayerType(LAYER_TYPE_HARDWARE, null)
        setupOutline()
        angleRadians = Math.toRadians(angleDegrees.toDouble())
    }

    /**
     * Band width is half the view width times widthFraction, stretched by 1/cos of the angle, plus
     * the drift height·tan(angle) of a slanted edge, at least 1 px. Example: 200×40 at 15°:
     * 85/0.966 ≈ 88.0 plus 40·0.268 ≈ 10.7 gives 98.
     */
    private fun createMaskRect(): Rect {
        val angle = Math.toRadians(abs(angleDegrees.toDouble()))
        return Rect(
            /* left = */ 0,
            /* top = */ 0,
            /* right = */ (
                    ((width / 2f) * widthFraction) / cos(angle)
                            + height * tan(angle)
                    ).toInt().coerceAtLeast(1),
            /* bottom = */ height
        )
    }

    /**
     * Built once per run: the band starts fully left of the view (offset −max(width, band)) and
     * the value runs to width − startOffset, so the band ends with its left edge at the right
     * edge. Example: width 200, band 98: values 0..400, offsets −200..200.
     */
    private fun getOrCreateAnimator(): ValueAnimator {
        animator?.let { return it }
        val r = maskRect ?: createMaskRect().also { maskRect = it }
        startOffset = if (width > r.width()) -width else -r.width()
        val endOffset = width - startOffset
        maskWidth = r.width()
        translationX = startOffset
        return ValueAnimator.ofInt(0, endOffset).apply {
            duration = durationMillis
            // The start delay applies before the first pass only; repeats restart immediately.
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = LinearInterpolator()
            startDelay = startDelayMillis
            // reverse swaps the range so the band travels right to left.
            if (reverse) setIntValues(endOffset, 0)
            addUpdateListener(updateListener)
        }.also { animator = it }
    }

    /**
     * Reuses the ALPHA_8 bitmap while it matches the band width and view height; otherwise
     * recycles it and allocates a new one, which is null on OutOfMemoryError. The canvas is then
     * cleared to transparent.
     */
    private fun getOrCreateMaskBitmap(): Bitmap? {
        val r = maskRect ?: createMaskRect().also { maskRect = it }
        val b = maskBitmap
        if (b == null || b.width != r.width() || b.height != height) {
            releaseMaskBitmap()
            maskBitmap = createMaskBitmap(r.width(), height)?.also {
                maskCanvas = Canvas(it)
            }
        }
        maskCanvas?.let {
            val c = it.save()
            it.drawColor(0, PorterDuff.Mode.CLEAR)
            it.translate(-translationX.toFloat(), 0f)
            it.restoreToCount(c)
        }
        return maskBitmap
    }

    /**
     * Returns the cached paint, or null before layout or when the mask cannot be allocated;
     * drawShimmer then skips the frame and a later frame tries again.
     */
    private fun getOrCreateShimmerPaint(): Paint? {
        if (paintCreated) shimmerPaint?.let { return it }
        if (width <= 0 || height <= 0) return null
        val mask = getOrCreateMaskBitmap() ?: return null
        val len = (width / 2f) * widthFraction
        val startY = if (angleDegrees >= 0f) height.toFloat() else 0f
        // Same RGB with zero alpha, so the fade at both ends changes only opacity, not hue.
        val cs = shimmerColor and 0x00FFFFFF
        val c = shimmerColor

        gradientColors[0] = cs
        gradientColors[1] = c
        gradientColors[2] = c
        gradientColors[3] = cs

        // With softness 0.04 the stops are 0, 0.48, 0.52 and 1: a narrow solid core fading out
        // towards each end.
        gradientPositions[0] = 0.0f
        gradientPositions[1] = 0.5f - gradientSoftness / 2f
        gradientPositions[2] = 0.5f + gradientSoftness / 2f
        gradientPositions[3] = 1.0f

        // The gradient runs from the bottom edge (the top edge for negative angles) along the
        // angle for len. Example: width 200, height 40, 15°: len 85, end point ≈ (82.1, 62.0).
        val shimmerShader = LinearGradient(
            /* x0 = */ 0f, /* y0 = */ startY,
            /* x1 = */ cos(angleRadians).toFloat() * len, /* y1 = */ startY + sin(angleRadians)
                .toFloat() * len,
            /* colors = */ gradientColors,
            /* positions = */ gradientPositions,
            /* tile = */ Shader.TileMode.CLAMP,
        )

        val maskShader = BitmapShader(mask, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val composeShader = ComposeShader(shimmerShader, maskShader, PorterDuff.Mode.DST)

        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isDither = true
            isFilterBitmap = true
            shader = composeShader
        }.also {
            shimmerPaint = it
            paintCreated = true
        }
    }

    private fun createMaskBitmap(width: Int, height: Int): Bitmap? =
        try {
            createBitmap(width, height, Bitmap.Config.ALPHA_8)
        } catch (_: OutOfMemoryError) {
            null
        }

    /**
     * Skips the frame while no paint exists; restoreToCount undoes the translation so later
     * drawing is unaffected.
     */
    private fun drawShimmer(canvas: Canvas) {
        val paint = getOrCreateShimmerPaint() ?: return
        val r = maskRect ?: return
        val c = canvas.save()
        canvas.translate(translationX.toFloat(), 0f)
        canvas.drawRect(
            /* left = */ r.left.toFloat(),
            /* top = */ 0f,
            /* right = */ r.width().toFloat(),
            /* bottom = */ r.height().toFloat(),
            /* paint = */ paint,
        )
        canvas.restoreToCount(c)
    }

    private fun resetShimmerPaint() {
        shimmerPaint = null
        paintCreated = false
    }

    /**
     * Only a running shimmer is rebuilt; dropping the animator makes getOrCreateAnimator recompute
     * the offsets from the current mask rect.
     */
    private fun restartShimmer() {
        if (running) {
            stopShimmer()
            animator = null
            startShimmer()
        }
    }

    private fun releaseMaskBitmap() {
        maskCanvas = null
        maskBitmap?.recycle()
        maskBitmap = null
    }

    private fun resetMaskRect() {
        maskRect = null
        restartShimmer()
    }

    /**
     * Метод, запускающий анимацию.
     */
    fun startShimmer() {
        // On a first start, a one-shot pre-draw callback starts the animator again at the next
        // draw, unless stopShimmer ran in between.
        if (!running) doOnPreDraw { if (running) startShimmer() }
        getOrCreateAnimator().start()
        running = true
    }

    /**
     * Метод, останавливающий анимацию.
     */
    fun stopShimmer() {
        // Listeners are removed so the cancelled animator can no longer move the band; invalidate
        // redraws the view without it.
        animator?.apply {
            cancel()
            removeAllUpdateListeners()
        }
        animator = null
        running = false
        invalidate()
    }

    /**
     * The path is rebuilt only when the size differs from the last build.
     */
    private fun updateClipPath() {
        if (width == lastWidth && height == lastHeight) return
        lastWidth = width
        lastHeight = height

        clipRect.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.reset()
        clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW)
    }

    private fun setupOutline() {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                if (view == null || outline == null) return
                outline.setRoundRect(
                    /* left = */ 0,
                    /* top = */ 0,
                    /* right = */ view.width,
                    /* bottom = */ view.height,
                    /* radius = */ cornerRadius
                )
            }
        }
        // Clips the whole view, children included, to the rounded outline; the icon button
        // replaces this provider for its BLUR scheme.
        clipToOutline = true

    }

    override fun dispatchDraw(canvas: Canvas) {
        // Only the band is clipped to the path; the save count is restored before children draw,
        // so they are drawn over the band without this extra clip.
        if (running && width > 0 && height > 0) {
            updateClipPath()
            val saveCount = canvas.save()
            canvas.clipPath(clipPath)
            drawShimmer(canvas)
            canvas.restoreToCount(saveCount)
            super.dispatchDraw(canvas)
        } else {
            super.dispatchDraw(canvas)
        }
    }

    override fun onDetachedFromWindow() {
        // The paint is dropped before the bitmap is recycled because its BitmapShader references
        // that bitmap.
        stopShimmer()
        resetShimmerPaint()
        releaseMaskBitmap()
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // An unchanged size keeps all caches. Otherwise the paint, band rect and animator depend
        // on the size and are rebuilt, and the bitmap is recycled.
        if (w == oldw && h == oldh) return
        resetShimmerPaint()
        resetMaskRect()
        releaseMaskBitmap()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // super still handles clicks, but its result is ignored and true is returned, so the view
        // receives the whole gesture, including the UP and CANCEL events that restore the scale.
        super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> this.animateScale(0.96f)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> this.animateScale(1f)
        }
        return true
    }

    /**
     * Stored only; the cached paint keeps the previous color until it is rebuilt after a size
     * change or detach.
     */
    fun setShimmerColor(color: Int) {
        shimmerColor = color
    }

    fun setShimmerCornerRadius(radius: Float) {
        cornerRadius = radius
    }

    /**
     * Останавливает анимацию, если View не виден.
     */
    override fun setVisibility(visibility: Int) {
        // Any state other than VISIBLE stops the loop; becoming visible again does not restart it,
        // so startShimmer must be called again.
        super.setVisibility(visibility)
        if (this.visibility == VISIBLE) return
        stopShimmer()
    }
}
