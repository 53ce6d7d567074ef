/*
 * Builds and runs a property animation on one view from an immutable config assembled through a
 * builder DSL. The companion's animate runs the block on an AnimationBuilder, whose build merges
 * the collected property holders into the config. That config creates an ObjectAnimator with this
 * object registered as its listener. The listener callbacks track the run state, snapshot the view
 * when an animation starts, restore that snapshot on cancel, and run the end action only after a
 * finish that was not cancelled. A queued config replaces the animator only while the state is
 * idle or ended.
 */
package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

class ViewAnimator private constructor(
    initialConfig: AnimationConfig
) : AnimatorListenerAdapter() {

    /**
     * Only listener callbacks change this state: IDLE until the first start, ENDED after a cancel
     * or an end.
     */
    private enum class AnimationState { IDLE, ANIMATING, PAUSED, ENDED }
    /**
     * Snapshot of the view's properties taken at animation start, written back by restoreViewState
     * when the animation is cancelled.
     */
    private data class ViewState(
        val x: Float,
        val y: Float,
        val alpha: Float,
        val scaleX: Float,
        val scaleY: Float,
        val rotation: Float,
        val rotationX: Float,
        val rotationY: Float,
        val translationX: Float,
        val translationY: Float,
        val translationZ: Float,
        val visibility: Int
    )

    data class AnimationConfig(
        val targetView: View,
        val duration: Long = 300L,
        val startDelay: Long = 0L,
        val interpolator: TimeInterpolator = AccelerateDecelerateInterpolator(),
        val repeatCount: Int = 0,
        val repeatMode: Int = ValueAnimator.RESTART,
        val propertyValuesHolders: List<PropertyValuesHolder> = emptyList(),
        val onStartAction: ((View) -> Unit)? = null,
        val onEndAction: ((View) -> Unit)? = null
    )

    class AnimationBuilder(private var config: AnimationConfig) {

        /**
         * Seeded with any holders already in the starting config, so the helper calls append to
         * them rather than replace them.
         */
        private val holders = mutableListOf<PropertyValuesHolder>().apply {
            addAll(config.propertyValuesHolders)
        }

        fun setDuration(duration: Long) {
            // Negative values are clamped, so setDuration(-50) stores 0.
            config = config.copy(duration = duration.coerceAtLeast(0L))
        }

        fun setStartDelay(delay: Long) {
            config = config.copy(startDelay = delay.coerceAtLeast(0L))
        }

        fun setInterpolator(interpolator: TimeInterpolator) {
            config = config.copy(interpolator = interpolator)
        }

        fun alpha(vararg values: Float) {
            val holder = PropertyValuesHolder.ofFloat(View.ALPHA, *values)
            holders.add(holder)
        }

        /**
         * Adds two holders, one per axis, with the same keyframes.
         */
        fun scale(vararg values: Float) {
            scaleX(*values)
            scaleY(*values)
        }

        fun scaleX(vararg values: Float) {
            val holder = PropertyValuesHolder.ofFloat(View.SCALE_X, *values)
            holders.add(holder)
        }

        fun scaleY(vararg values: Float) {
            val holder = PropertyValuesHolder.ofFloat(View.SCALE_Y, *values)
            holders.add(holder)
        }

        fun setOnStartAction(action: (View) -> Unit) {
            config = config.copy(onStartAction = action)
        }

        fun fadeOut() {
            alpha(1.0f, 0.0f)
            // onAnimationEnd runs the hide only when the run was not cancelled, so a cancelled
            // fade gets its snapshot restored instead of being hidden.
            config = config.copy(onEndAction = ::hideView)
        }

        fun build(): AnimationConfig {
            // holders.toList() gives the config its own list, so later builder calls do not change
            // a config that was already built.
            return config.copy(propertyValuesHolders = holders.toList())
        }

        private fun hideView(view: View) {
            view.visibility = View.GONE
        }
    }

    companion object {
        @JvmStatic
        fun animate(view: View, block: AnimationBuilder.() -> Unit) : ViewAnimator {
            val config = AnimationBuilder(AnimationConfig(targetView = view))
                .apply(block)
                .build()

            return ViewAnimator(config)
        }
    }

    private var config = initialConfig
    private var state = AnimationState.IDLE
    /**
     * Created during construction from config, so config must be declared above it; the new
     * animator already has this object as its listener.
     */
    private var animator = createAnimator(config)
    private var pendingConfig: AnimationConfig? = null
    private var savedState: ViewState? = null
    /**
     * Set in onAnimationCancel and cleared in onAnimationEnd, which Android calls right after a
     * cancel, so the end action is skipped for that run only.
     */
    private var cancelled = false

    private fun applyConfig(config: AnimationConfig) {
        this.config = config
        // Detaching first keeps callbacks from the discarded animator from changing this object's
        // state.
        animator.removeListener(this)
        animator = createAnimator(config)
    }

    // Swaps in a queued config once no animation is running.
    private fun applyPendingConfig() {
        pendingConfig?.let { config ->
            if (isIdleOrEnded()) {
                applyConfig(config)
                pendingConfig = null
            }
        }
    }

    private fun isIdleOrEnded(): Boolean = state == AnimationState.IDLE || state == AnimationState.ENDED

    private fun captureViewState() {
        config.targetView.apply {
            savedState = ViewState(x, y, alpha, scaleX, scaleY, rotation, rotationX, rotationY, translationX, translationY, translationZ, visibility)
        }
    }

    private fun createAnimator(config: AnimationConfig): ObjectAnimator {
        return ObjectAnimator().apply {
            target = config.targetView
            setValues(*config.propertyValuesHolders.toTypedArray())
            duration = config.duration
            startDelay = config.startDelay
            interpolator = config.interpolator
            repeatCount = config.repeatCount
            repeatMode = config.repeatMode

            addListener(this@ViewAnimator)
        }
    }

    private fun canStart() : Boolean = state == AnimationState.IDLE || state == AnimationState.ENDED

    /**
     * Relies on cancel reporting through onAnimationCancel, which sets ENDED, so the following
     * start passes canStart instead of calling restart again.
     */
    private fun restart() {
        cancel()
        start()
    }

    private fun restoreViewState() {
        savedState?.let { state ->
            config.targetView.apply {
                x = state.x
                y = state.y
                alpha = state.alpha
                scaleX = state.scaleX
                scaleY = state.scaleY
                rotation = state.rotation
                rotationX = state.rotationX
                rotationY = state.rotationY
                translationX = state.translationX
                translationY = state.translationY
                translationZ = state.translationZ
                visibility = state.visibility
            }
        }
    }

    fun cancel() {
        animator.cancel()
    }

    fun start() {
        // Applied before the check so that a queued config is used for this run; while running or
        // paused, the current animation restarts from the beginning.
        applyPendingConfig()

        if (canStart())
            animator.start()
        else
            restart()
    }

    override fun onAnimationStart(animation: Animator) {
        state = AnimationState.ANIMATING
        // The start action runs before the snapshot, so any view changes it makes are part of what
        // a cancel restores.
        config.onStartAction?.invoke(config.targetView)
        captureViewState()
        super.onAnimationStart(animation)
    }

    override fun onAnimationPause(animation: Animator) {
        state = AnimationState.PAUSED
        super.onAnimationPause(animation)
    }

    override fun onAnimationResume(animation: Animator) {
        state = AnimationState.ANIMATING
        super.onAnimationResume(animation)
    }

    override fun onAnimationCancel(animation: Animator) {
        state = AnimationState.ENDED
        cancelled = true
        // Puts the view back to the snapshot from onAnimationStart; a queued config can then take
        // effect because the state is now ENDED.
        restoreViewState()
        applyPendingConfig()
        super.onAnimationCancel(animation)
    }

    override fun onAnimationEnd(animation: Animator) {
        state = AnimationState.ENDED
        if (!cancelled)
            config.onEndAction?.invoke(config.targetView)
        cancelled = false
        applyPendingConfig()
        super.onAnimationEnd(animation)
    }
}
