/*
 * Finishes the activation animation by starting the progress bar spinner, starting the presenter's
 * cancel-button timer and routing cancel-button taps to the presenter.
 */
package ru.altavan.app.ui.main.ride.rent_start

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

import ru.altavan.app.R
import ru.altavan.app.widget.ActivationProgressBar

class AnimatedChangeEndListener(private val view: RentStartView) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        view.viewRoot.findViewById<ActivationProgressBar>(R.id.progressBarActivationLoading).startSpinnerRotate()
        view.presenter.startCancelButtonVisibleTimer()
        // The click handler is attached here, so it is set only once the animation has ended.
        view.viewRoot.findViewById<View>(R.id.buttonCancelActivation)
                .setOnClickListener {
                    view.presenter.cancelActivation()
                }
    }
}
