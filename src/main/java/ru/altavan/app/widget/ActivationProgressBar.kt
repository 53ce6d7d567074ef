/*
 * Shows an activation indicator in three phases: a spinning progress bar, a linear loader counting
 * to 100, and an animated check mark or exclamation point. startSpinnerRotate starts the spinner
 * and schedules startLoading after progressBarVisibleTimeMs. showResultActivation records the
 * outcome. If the loader is showing, it speeds the loader to finish; otherwise it jumps straight
 * to the result animation. Timers are coroutine jobs in the view tree's lifecycle scope. Each
 * phase cancels both jobs and ends the spinner before it starts. The listener learns the outcome
 * only when the loader reaches full.
 */
package ru.altavan.app.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.AnimatedVectorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import kotlinx.android.synthetic.main.progress_bar_activation_layout.view.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

import ru.altavan.app.R
import ru.altavan.app.utils.TimerUtil
import ru.altavan.app.utils.show

class ActivationProgressBar : LinearLayout {

    /**
     * fixed is stored on the enum constant itself. setBackground writes it and
     * startAnimateChangeActivationState reads it to pick the fixed or per-minute drawable.
     */
    enum class ActivationState(var fixed: Boolean) {
        UNKNOWN(false),
        SUCCESS(false),
        FAIL(false)
    }

    /**
     * Defaults are 2 s per spinner turn, 10 s of spinner before the loader appears, and 50 s for
     * the loader to go from 0 to 100.
     */
    private val defaultProgressBarRotateMs = 2000L
    private val defaultProgressBarVisibleTimeMs = 10000L
    private val defaultProgressBarLoadingTimeMs = 50000L

    private var loaderTimer: Job? = null
    private var spinnerTimer: Job? = null

    private var spinnerAnimator: ObjectAnimator? = null

    /**
     * Loader step count. startLoading does not reset it, so a sped-up finish continues from the
     * current value.
     */
    internal var currentProgress = 0
    internal val fullLoadingProgress = 100
    private val endLoadingAnimationTimeMs = 800L

    var loadingListener: OnLoadingListener? = null

    private var activationState = ActivationState.UNKNOWN

    var progressBarRotateMs = defaultProgressBarRotateMs
    var progressBarVisibleTimeMs = defaultProgressBarVisibleTimeMs
    var progressBarLoadingTimeMs = defaultProgressBarLoadingTimeMs

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.progress_bar_activation_layout, this, true)
    }

    // true - фикса, false - почасовка
    fun setBackground(fixed: Boolean) {
        // true selects activation_confirm_perminute_bg and false selects purple. The flag is kept
        // so the result icon later matches the background.
        if (fixed) {
            findViewById<ConstraintLayout>(R.id.layoutRoot)
                .setBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.activation_confirm_perminute_bg,
                        null
                    )
                )
        } else {
            findViewById<ConstraintLayout>(R.id.layoutRoot)
                .setBackgroundColor(ResourcesCompat.getColor(resources, R.color.purple, null))
        }

        activationState.fixed = fixed
    }

    fun startSpinnerRotate() {

        // With infinite repeats and a linear interpolator, every turn takes progressBarRotateMs at
        // constant speed until the animator is ended.
        spinnerAnimator = ObjectAnimator.ofFloat(progressBar, "rotation", 0.0F, 360.0F).apply {
            duration = progressBarRotateMs
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
        }

        // Очищаем таймеры
        disposeTimers()

        // If the view has no lifecycle owner, the job is null and the loader phase never starts by
        // itself.
        spinnerTimer = findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            delay(progressBarVisibleTimeMs)
            startLoading()
        }
        progressBar.show()
        spinnerAnimator?.start()
    }

    fun showResultActivation(success: Boolean = false) {
        // fixed is saved before switching constants because it lives on the constant. This carries
        // the background choice over to SUCCESS or FAIL.
        val fixed = activationState.fixed
        activationState = if (success) ActivationState.SUCCESS else ActivationState.FAIL
        activationState.fixed = fixed

        // A visible loader means loading is under way, so it is finished quickly rather than cut
        // off. Otherwise both bars are hidden and the result is shown at once, without calling
        // onLoadingEnd.
        if (progressBarLoader.visibility == VISIBLE) {
            endLoadingAnimation()
        } else {
            progressBar.visibility = GONE
            progressBarLoader.visibility = GONE
            startAnimateChangeActivationState()
        }
    }

    private fun startLoading() {
        // Очищаем таймеры
        disposeTimers()

        // Обнуляем анимации
        finishRunningAnimations()

        loaderTimer = findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            // The total loading time is split into fullLoadingProgress steps: with defaults, 50000
            // / 100 = 500.
            val timer =
                TimerUtil.getInfiniteTimer(progressBarLoadingTimeMs / fullLoadingProgress)
            timer.collect {
                currentProgress++
                progressBarLoader.progress = currentProgress

                // On the last step the job cancels itself and progress resets to 0 for a later
                // run. The result animation starts before the listener hears whether the state is
                // SUCCESS.
                if (currentProgress == fullLoadingProgress) {
                    // Очищаем таймеры
                    disposeTimers()
                    currentProgress = 0

                    // Отмечаем конец загрузки
                    progressBar.visibility = GONE
                    progressBarLoader.visibility = GONE

                    // Начинаем анимацию
                    startAnimateChangeActivationState()

                    loadingListener?.onLoadingEnd(activationState == ActivationState.SUCCESS)
                }
            }
        }

        // The spinner is hidden right away while the loader fills in the background coroutine.
        progressBar.visibility = GONE
        progressBarLoader.visibility = VISIBLE
    }

    private fun startAnimateChangeActivationState() {
        // Очищаем таймеры
        disposeTimers()

        // Обнуляем анимации
        finishRunningAnimations()

        var avd: AnimatedVectorDrawableCompat? = null
        var avd2: AnimatedVectorDrawable? = null

        // UNKNOWN gets the same exclamation icon as FAIL.
        when (activationState) {
            ActivationState.SUCCESS -> {
                if (activationState.fixed)
                    checkMark.setImageResource(R.drawable.check_mark_animated_fixed_activation)
                else
                    checkMark.setImageResource(R.drawable.check_mark_animated_perminute_activation)
            }
            ActivationState.FAIL, ActivationState.UNKNOWN -> {
                if (activationState.fixed)
                    checkMark.setImageResource(R.drawable.exclamation_point_fixed)
                else
                    checkMark.setImageResource(R.drawable.exclamation_point_perminute)
            }
        }

        val ds = checkMark.drawable

        // viewReady fades in over 600 ms. Only when the fade ends does checkMark become visible
        // and its drawable start; both the compat and the platform animated-vector types are
        // handled.
        ObjectAnimator.ofFloat(viewReady, View.ALPHA, 0f, 1f).apply {
            duration = 600

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(p0: Animator?) {
                    checkMark.visibility = VISIBLE
                    // когда закончилась - запускаем вторую
                    if (ds is AnimatedVectorDrawableCompat) {
                        avd = ds
                        ds.start()
                    } else if (ds is AnimatedVectorDrawable) {
                        avd2 = ds
                        ds.start()
                    }
                }

                override fun onAnimationStart(p0: Animator?) {}

                override fun onAnimationCancel(p0: Animator?) {}

                override fun onAnimationRepeat(p0: Animator?) {}
            })
            start()
        }
    }

    private fun endLoadingAnimation() {
        // Steps become 800 / 100 = 8 ms, so from progress 40 the remaining 60 steps take about 480
        // ms. The shortened time stays set for any later loading.
        progressBarLoadingTimeMs = endLoadingAnimationTimeMs
        startLoading()
    }

    private fun finishRunningAnimations() {
        spinnerAnimator?.end()
    }

    /**
     * Cancels both the pending spinner-to-loader delay and the loader ticks, so a phase change
     * cannot be overtaken by an older job.
     */
    internal fun disposeTimers() {
        spinnerTimer?.cancel()
        loaderTimer?.cancel()
    }

    interface OnLoadingListener {
        fun onLoadingEnd(success: Boolean)
    }
}
