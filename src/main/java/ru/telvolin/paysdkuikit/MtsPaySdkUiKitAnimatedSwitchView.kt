package ru.telvolin.paysdkuikit

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator

import androidx.appcompat.widget.SwitchCompat

import styles.StyleAttrs

import androidx.core.content.ContextCompat

import app.ui.extensions.getDimenPixels

import uikit.DimenRes
import payment.ui2.DrawableRes

/**
 * Переключатель с анимированной сменой состояния.
 *
 * Включение: кружок переходит вправо, затем одновременно трек сжимается,
 * кружок исчезает и появляется галочка.
 * Выключение: одновременно галочка исчезает, трек расширяется и кружок появляется,
 * затем кружок переходит влево.
 */
class MtsPaySdkUiKitAnimatedSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = StyleAttrs.switchStyle
) : SwitchCompat(context, attrs, defStyleAttr) {

    // Размеры трека и кружка в px
    private val trackW get() = getDimenPixels(DimenRes.trackWidth)   // ширина трека
    private val trackH get() = getDimenPixels(DimenRes.trackHeight)  // высота трека
    private val thumbPad get() = getDimenPixels(DimenRes.thumbPadding)   // отступ кружка от краев
    private val thumbOval get() = getDimenPixels(DimenRes.thumbSize) // диаметр кружка
    private val thumbCell get() = thumbOval + thumbPad * 2

    // Позиции кружка в финальном состоянии
    private val thumbCxLeft get() = thumbCell / 2f
    /**
     * Example: trackW 52, thumbOval 20, thumbPad 2. thumbCell is 24, so the thumb centre moves
     * from 12 to 40.
     */
    private val thumbCxRight get() = trackW - thumbCell / 2f

    // Флаг для отслеживания, что состояние уже было изменено программно
    private var suppressCallback = false

    // Состояния анимации
    private var thumbProgress = 0f      // 0 = левая позиция, 1 = правая позиция
    private var trackProgress = 0f      // 0 = полная ширина, 1 = сжатый трек
    private var checkmarkAlpha = 0f     // прозрачность галочки
    private var checkmarkScale = 0f     // scale для эффекта "выпрыгивания" галочки
    private var thumbAlpha = 1f         // прозрачность кружка
    private var thumbScale = 1f         // scale кружка

    // Слушатель изменения состояния
    private var onCheckedChangeListener: ((Boolean) -> Unit)? = null

    // Длительности анимации в миллисекундах
    private val shortDuration = 100L
    private val fillDuration = 100L
    private val switchDuration = 300L
    private val overshootDuration = 300L  // появление галочки — 300мс

    private var animating = false
    private var instantChange = false  // дополнительный флаг для программных изменений

    // Анимационная цепочка для интеррапта
    private var currentAnimator: AnimatorSet? = null

    // Paint для рисования галочки
    private val checkmarkPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    // Drawable для галочки
    var checkmarkDrawable: Drawable? = null
        set(value) {
            field = value
            invalidate()
        }

    init {
        // Прозрачный фон
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))

        // Устанавливаем drawable из ресурсов
        setTrackDrawable(ContextCompat.getDrawable(context, DrawableRes.switchTrack))
        setThumbDrawable(ContextCompat.getDrawable(context, DrawableRes.switchThumb))

        setEnforceSwitchWidth(false)
        // The switch is at least as wide as the track.
        setSwitchMinWidth(trackW)

        // Программный слой отрисовки
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        // Загружаем иконку галочки из ресурсов
        checkmarkDrawable = ContextCompat.getDrawable(context, DrawableRes.switchCheckmark)
    }

    /**
     * Переход из включенного состояния в выключенное (I → II):
     * I. Галочка исчезает ~0,3 сек, трек расширяется ~0,1 сек, кружок появляется ~0,3 сек — одновременно
     * II. Кружок переходит из правого положения в левое ~0,1 сек (после I)
     */
    private fun animateToUnchecked() {
        animating = true

        // I: галочка уменьшается и исчезает 300мс
        val trackMorphAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = switchDuration
            addUpdateListener { anim ->
                checkmarkAlpha = anim.animatedValue as Float
                checkmarkScale = anim.animatedValue as Float
                invalidate()
            }
        }

        // I: одновременно трек морфится из сжатого в полный
        val trackShrinkAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = shortDuration
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { anim ->
                trackProgress = anim.animatedValue as Float
                invalidate()
            }
        }

        // I: кружок появляется и увеличивается 300мс
        val switchAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = switchDuration
            addUpdateListener { anim ->
                thumbAlpha = anim.animatedValue as Float
                // Scale runs from 0.35 to 1. "as" binds tighter than "*", so the value is 0.35 + v
                // * 0.65 (v = 0.5 gives 0.675).
                thumbScale = 0.35f + anim.animatedValue as Float * 0.65f
                invalidate()
            }
        }

        // II: кружок переходит из правого (1f) в левое (0f) ~0,1 сек (после I)
        val thumbMoveAnimator = ValueAnimator.ofFloat(thumbProgress, 0f).apply {
            // Runs only the distance still left to the left edge, at least 50 ms. For example,
            // thumbProgress 1 gives 100 ms and 0.3 gives 30 ms, which is raised to 50 ms. The
            // value is read once, when the animator is built.
            duration = (shortDuration * thumbProgress).toLong().coerceAtLeast(50)
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { anim ->
                thumbProgress = anim.animatedValue as Float
                invalidate()
            }
        }

        // Фаза I — все параллельно: галочка, трек, кружок
        val phase1AndThumbAndSwitchAnimator = AnimatorSet().apply {
            playTogether(trackShrinkAnimator, trackMorphAnimator, switchAnimator)
        }

        // Последовательность фаз
        currentAnimator = AnimatorSet().apply {
            playSequentially(
                phase1AndThumbAndSwitchAnimator,     // I
                thumbMoveAnimator,                   // II
            )
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // A cancelled AnimatorSet also calls onAnimationEnd after onAnimationCancel.
                    // cancelAnimation clears animating first, so a cancelled run never applies its
                    // final state.
                    if (!animating) return
                    // While instantChange is set, performClick starts no animation. The flag is
                    // cleared right after setChecked returns.
                    instantChange = true
                    setChecked(false)
                    instantChange = false
                    animating = false

                    // Финальная стилизация
                    thumbAlpha = 1f
                    thumbScale = 1f
                    checkmarkAlpha = 0f
                    checkmarkScale = 0f
                    trackProgress = 0f
                    thumbProgress = 0f
                    invalidate()
                }

                override fun onAnimationCancel(animation: Animator) {
                    animating = false
                }
            })
            start()
        }
    }

    /**
     * Переход из выключенного состояния во включенное (I → II):
     * I. Кружок переходит из левого положения в правое ~0,1 сек
     * II. Трек сжимается ~0,1 сек, кружок исчезает ~0,3 сек, галочка появляется ~0,3 сек — одновременно
     */
    private fun animateToChecked() {
        animating = true

        // I: кружок переходит из левого в правое ~0,1 сек
        val thumbMoveAnimator = ValueAnimator.ofFloat(thumbProgress, 1f).apply {
            // Runs only the distance still left to the right edge, at least 50 ms. For example,
            // thumbProgress 0.2 gives 80 ms.
            duration = (shortDuration * (1f - thumbProgress)).toLong().coerceAtLeast(50)
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { anim ->
                thumbProgress = anim.animatedValue as Float
                invalidate()
            }
        }

        // II: трек сжимается ~0,1 сек
        val switchAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = fillDuration
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { anim ->
                trackProgress = anim.animatedValue as Float
                invalidate()
            }
        }

        // II: кружок уменьшается и исчезает ~0,3 сек
        val ivAndVAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = switchDuration
            addUpdateListener { anim ->
                thumbAlpha = anim.animatedValue as Float
                // Same mapping in reverse. Scale shrinks from 1 to 0.35 while alpha fades to 0.
                thumbScale = 0.35f + anim.animatedValue as Float * 0.65f
                invalidate()
            }
        }

        // II: появление галочки с overshoot
        val checkAppearAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = overshootDuration
            // The overshoot makes checkmarkScale go above 1 for a moment before it settles at 1.
            interpolator = OvershootInterpolator(1.6f)
            addUpdateListener { anim ->
                checkmarkAlpha = anim.animatedValue as Float
                checkmarkScale = anim.animatedValue as Float
                invalidate()
            }
        }

        // Фаза II — все параллельно: трек, кружок, галочка
        val trackAndCheckAnimator = AnimatorSet().apply {
            playTogether(switchAnimator, ivAndVAnimator, checkAppearAnimator)
        }

        // Последовательность фаз
        currentAnimator = AnimatorSet().apply {
            playSequentially(
                thumbMoveAnimator,                   // I
                trackAndCheckAnimator,               // II
            )
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // A cancelled run returns here without applying the checked state.
                    if (!animating) return
                    instantChange = true
                    setChecked(true)
                    instantChange = false
                    animating = false

                    // Финальная стилизация
                    thumbAlpha = 0f
                    thumbScale = 0f
                    checkmarkAlpha = 1f
                    checkmarkScale = 1f
                    trackProgress = 1f
                    thumbProgress = 1f
                    invalidate()
                }

                override fun onAnimationCancel(animation: Animator) {
                    animating = false
                }
            })
            start()
        }
    }

    /**
     * Останавливает текущую анимацию.
     */
    private fun cancelAnimation() {
        currentAnimator?.cancel()
        currentAnimator = null
        animating = false
    }

    /**
     * Рисует галочку во включенном состоянии.
     * Простая галочка из двух отрезков (∨).
     */
    private fun drawCheckmark(canvas: Canvas, ox: Float, oy: Float) {
        if (checkmarkAlpha <= 0f) return

        // The checkmark is centred on the right thumb position, shifted 0.8 dp to the right. The
        // mix with Double is converted back to Float.
        val checkmarkX = (ox + thumbCxRight + dp * 0.8).toFloat()
        val checkmarkY = oy + trackH / 2f

        // Масштабирование галочки
        canvas.save()
        // Scaling is about the checkmark centre, so it grows and shrinks in place.
        canvas.scale(checkmarkScale, checkmarkScale, checkmarkX, checkmarkY)

        // Рисуем через checkmarkDrawable или Paint
        checkmarkDrawable?.let { drawable ->
            val size = (thumbOval / 2f).toInt()
            drawable.alpha = (checkmarkAlpha * 255).toInt()
            drawable.setBounds(
                (checkmarkX - size).toInt(),
                (checkmarkY - size).toInt(),
                (checkmarkX + size).toInt(),
                (checkmarkY + size).toInt()
            )
            drawable.draw(canvas)
        } ?: run {
            // Example: thumbOval 20 gives s = 6.4 px.
            val s = thumbOval * 0.32f
            // Рисуем простую галочку прямыми линиями в виде ∨
            checkmarkPaint.strokeWidth = 1.8f * dp
            checkmarkPaint.alpha = (checkmarkAlpha * 255).toInt()

            val checkmarkPath = Path()
            checkmarkPath.moveTo(checkmarkX - s, checkmarkY)  // Левый конец
            checkmarkPath.lineTo(checkmarkX - s * 0.08f, checkmarkY + s * 0.82f)  // Центральная точка (нижний угол)
            checkmarkPath.lineTo(checkmarkX + s * 0.92f, checkmarkY - s * 0.72f)  // Правый конец (верхний конец)
            canvas.drawPath(checkmarkPath, checkmarkPaint)
        }

        canvas.restore()
    }

    /**
     * Рисует кружок с учётом его анимированного состояния.
     */
    private fun drawThumb(canvas: Canvas, ox: Float, oy: Float) {
        // Skips drawing once the thumb has fully faded.
        if (thumbAlpha <= 0f) return

        val d = thumbDrawable ?: return
        val startX = ox + thumbCxLeft
        val endX = ox + thumbCxRight

        // Интерполяция позиции
        val cx = startX + (endX - startX) * thumbProgress
        val cy = oy + trackH / 2f
        val r = thumbCell / 2f

        // Масштабирование кружка
        canvas.save()
        canvas.scale(thumbScale, thumbScale, cx, cy)

        // Альфа канал через saveLayer
        val paint = Paint()
        paint.alpha = (thumbAlpha * 255).toInt()
        // The alpha is applied to the whole drawable through an offscreen layer. The scale from
        // the save above still applies inside it.
        val layerRestore = canvas.saveLayer(null, paint)

        d.setBounds(
            (cx - r).toInt(), (cy - r).toInt(),
            (cx + r).toInt(), (cy + r).toInt()
        )
        d.draw(canvas)

        // The layer is popped first, then the scale save.
        canvas.restoreToCount(layerRestore)
        canvas.restore()
    }

    /**
     * Рисует трек с учётом его анимированного состояния.
     */
    private fun drawTrack(canvas: Canvas, ox: Float, oy: Float) {
        val drawable = trackDrawable ?: return

        // Интерполировать ширину трека от полной к компакт
        val curW = trackW - (trackW - trackH) * trackProgress

        // The right edge stays fixed and the track shrinks towards it, under the thumb and
        // checkmark on the right.
        val l = (ox + trackW).toInt()
        val r = (ox + trackW - curW).toInt()
        val t = oy.toInt()
        val b = (oy + trackH).toInt()

        // Переключаем drawable на нужное состояние
        drawable.state = when {
            // The checked look appears as soon as the thumb leaves the left edge, before isChecked
            // changes.
            thumbProgress > 0f || isChecked -> intArrayOf(android.R.attr.state_checked)
            else -> intArrayOf()
        }

        // Here r is the left bound and l is the right bound.
        drawable.setBounds(r, t, l, b)
        drawable.draw(canvas)
    }

    /** Возвращает плотность экрана для преобразования dp в px. */
    private val dp get() = resources.displayMetrics.density

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The size is the track plus padding. Text and the measure mode only matter through
        // resolveSize.
        val w = trackW + paddingLeft + paddingRight
        val h = trackH + paddingTop + paddingBottom
        setMeasuredDimension(
            resolveSize(w, widthMeasureSpec),
            resolveSize(h, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val ox = paddingLeft.toFloat()
        val oy = paddingTop.toFloat()

        // The draw order puts the track at the bottom and the checkmark on top.
        drawTrack(canvas, ox, oy)
        drawThumb(canvas, ox, oy)
        drawCheckmark(canvas, ox, oy)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Non-clickable views do not consume the touch.
        if (!isClickable) return false

        // Проверяем, находимся ли мы в состоянии анимации
        if (animating) {
            // Если кликаем во время анимации — игнорируем
            return false
        }

        // Only ACTION_UP triggers a click. Every other action is consumed so the gesture keeps
        // arriving.
        if (event.action == MotionEvent.ACTION_UP && !animating) {
            performClick()
        }
        return true
    }

    override fun performClick(): Boolean {
        if (!isClickable) return false

        // Если анимация не идёт — вызываем callback и запускаем анимацию переключения
        if (!animating && !instantChange) {
            // The listener is called before the animation starts, while isChecked still holds the
            // old state.
            onCheckedChangeListener?.invoke(!isChecked)
            // The direction comes from isChecked, which changes only when an animation ends.
            if (!isChecked) animateToChecked() else animateToUnchecked()
        }
        return true
    }

    /**
     * Устанавливает состояние переключателя с анимацией.
     */
    fun setCheckedAnimated(checked: Boolean) {
        // Asking for the current state while idle does nothing. During an animation the request
        // always restarts it.
        if (isChecked == checked && !animating) return

        // The running set is cancelled first so its end listener cannot overwrite the new target.
        if (animating) cancelAnimation()

        if (!suppressCallback) {
            onCheckedChangeListener?.invoke(checked)
        }

        suppressCallback = true
        if (checked) animateToChecked() else animateToUnchecked()
        suppressCallback = false
        return
    }

    /**
     * Быстро устанавливает состояние без анимации и без вызова callbacks.
     */
    fun setCheckedInstant(checked: Boolean) {
        if (animating) cancelAnimation()
        suppressCallback = true
        instantChange = true
        setChecked(checked)
        instantChange = false

        // These values match the final state each animation sets in onAnimationEnd.
        if (checked) {
            thumbProgress = 1f
            trackProgress = 1f
            thumbAlpha = 0f
            thumbScale = 0f
            checkmarkAlpha = 1f
            checkmarkScale = 1f
        } else {
            thumbProgress = 0f
            trackProgress = 0f
            thumbAlpha = 1f
            thumbScale = 1f
            checkmarkAlpha = 0f
            checkmarkScale = 0f
        }

        if (!suppressCallback) {
            onCheckedChangeListener?.invoke(checked)
        }

        suppressCallback = false
        invalidate()
    }

    /**
     * Установить callback для изменения состояния.
     */
    fun setOnSwitchCheckedChangeListener(listener: (Boolean) -> Unit) {
        // There is a single listener. Each call replaces the previous one.
        onCheckedChangeListener = listener
    }
}
