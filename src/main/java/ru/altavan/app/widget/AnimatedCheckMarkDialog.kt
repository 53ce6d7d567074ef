/*
 * A full-screen, non-cancelable progress dialog that appears after an optional delay and, when
 * told to finish, plays a check-mark animation before closing and calling `completed`.
 * `showLoader` launches a coroutine in the lifecycle scope that waits 800 ms (or 0 ms) and then
 * shows the dialog. Every `dismiss` cancels that pending job, so a loader that has already been
 * dismissed does not pop up later. `next` either runs the MotionLayout transition and animated
 * drawable, whose completion listener closes the dialog, or, if the dialog was never shown, closes
 * it and notifies at once.
 */
package ru.altavan.app.widget

import android.app.Dialog
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.AnimatedVectorDrawable
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.motion.widget.MotionLayout.TransitionListener
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.altavan.app.R

class AnimatedCheckMarkDialog(
    private val lifecycleCoroutineScope: LifecycleCoroutineScope,
    context: Context
) : Dialog(context, R.style.ProgressBarDialog) {

    /**
     * Called after the dialog is dismissed, either when the motion transition completes or
     * directly from `next` when the dialog is not showing.
     */
    var completed: (() -> Unit)? = null
    /**
     * The pending show coroutine; it is replaced on each `showLoader` call and cancelled by
     * `dismiss`.
     */
    private var job: Job? = null

    init {
        setContentView(R.layout.dialog_progress_check_mark)
        setCancelable(false)
        window?.setLayout(MATCH_PARENT, MATCH_PARENT)
        // Tints the indeterminate spinner white; SRC_ATOP keeps the drawable's shape and replaces
        // only its colour.
        findViewById<ProgressBar>(R.id.progress_bar)
            .indeterminateDrawable?.setColorFilter(
                ResourcesCompat.getColor(context.resources, R.color.white, null),
                PorterDuff.Mode.SRC_ATOP
            )
        findViewById<MotionLayout>(R.id.motion).setTransitionListener(object :
            TransitionListener {

            override fun onTransitionStarted(
                p0: MotionLayout?,
                startId: Int,
                endId: Int
            ) {
            }

            override fun onTransitionChange(
                p0: MotionLayout?,
                startId: Int,
                endId: Int,
                progress: Float
            ) {
            }

            // The dialog is dismissed before the callback runs, so the callback sees it already
            // closed.
            override fun onTransitionCompleted(p0: MotionLayout?, currentId: Int) {
                dismiss()
                completed?.invoke()
            }

            override fun onTransitionTrigger(
                p0: MotionLayout?,
                triggerId: Int,
                positive: Boolean,
                progress: Float
            ) {
            }
        })
    }

    fun next() {
        // Not showing means the delay has not elapsed yet, so the animation is skipped; `dismiss`
        // also cancels the pending show.
        if (isShowing) {
            startMotionAnimation()
        } else {
            dismiss()
            completed?.invoke()
        }
    }

    fun showLoader(isShowImmediately: Boolean = false) {
        // Cancelling the earlier job makes repeated calls restart the delay instead of stacking
        // several `show` calls.
        job?.cancel()
        job = lifecycleCoroutineScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    delay(
                        if (isShowImmediately)
                            0
                        else
                            800
                    )
                    withContext(Dispatchers.Main) {
                        show()
                    }
                }
            } catch (e: Throwable) {
                // Cancellation arrives here as an exception from `delay`. The dialog is dismissed
                // only if this coroutine is still the stored job, so cancelling an old job from a
                // newer `showLoader` call does not close the dialog the new job is about to show.
                if (job === coroutineContext[Job]) {
                    dismiss()
                }
            }
        }
    }

    /**
     * Cancelling first stops a delayed `show` from reopening the dialog after it has been
     * dismissed.
     */
    override fun dismiss() {
        job?.cancel()
        super.dismiss()
    }

    private fun startMotionAnimation() {
        val motion = findViewById<MotionLayout>(R.id.motion)
        motion?.transitionToEnd()
        // The check-mark drawable may be either the compat or the platform animated vector class,
        // and both are started. Any other drawable type stays static.
        val drawable = findViewById<AppCompatImageView>(R.id.check_mark).drawable
        if (drawable is AnimatedVectorDrawableCompat) {
            drawable.start()
        } else if (drawable is AnimatedVectorDrawable) {
            drawable.start()
        }
    }

}
