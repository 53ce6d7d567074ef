/*
 * After an animation ends, switches the activation layout to the booked-error state and fades it
 * in from transparent. The title comes from a string resource and the hint from the constructor.
 */
package ru.altavan.app.ui.main.ride.rent_start

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import ru.altavan.app.R
import ru.altavan.app.utils.show

class BookedAnimatorListener(private val view: View, private val hint: String) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        view.findViewById<AppCompatTextView>(R.id.titleLayoutActivation).text = view.context.getString(R.string.order_start_error_booked_title)
        view.findViewById<AppCompatTextView>(R.id.hintLayoutActivation).text = hint
        // Alpha is zeroed before show() so the following fade starts from fully transparent.
        view.findViewById<ConstraintLayout>(R.id.layoutActivation).alpha = 0.0f
        view.findViewById<ConstraintLayout>(R.id.layoutActivation).show()

        view.findViewById<ConstraintLayout>(R.id.layoutActivation).animate().alpha(1.0f).setDuration(100);
    }
}
