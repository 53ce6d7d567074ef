/*
 * Does the same end-of-animation swap as the booked case, except that both title and hint come
 * from the caller. The activation layout gets the texts, then fades in from transparent.
 */
package ru.altavan.app.ui.main.ride.rent_start

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import ru.altavan.app.R
import ru.altavan.app.utils.show

class BusyAnimatorListener(
        private val view: View,
        private val title: String,
        private val hint: String) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        view.findViewById<AppCompatTextView>(R.id.titleLayoutActivation).text = title
        view.findViewById<AppCompatTextView>(R.id.hintLayoutActivation).text = hint
        view.findViewById<ConstraintLayout>(R.id.layoutActivation).alpha = 0.0f
        view.findViewById<ConstraintLayout>(R.id.layoutActivation).show()

        // ViewPropertyAnimator starts on its own on the next frame, so this 100 ms fade from alpha
        // 0 to 1 needs no start() call.
        view.findViewById<ConstraintLayout>(R.id.layoutActivation).animate().alpha(1.0f).setDuration(100);
    }
}
