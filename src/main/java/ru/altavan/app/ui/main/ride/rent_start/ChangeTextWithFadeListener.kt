/*
 * Sets a TextView's text at the repeat point of a view animation. The animation needs a repeat
 * count of at least one, or the text never changes.
 */
package ru.altavan.app.ui.main.ride.rent_start

import android.view.animation.Animation
import android.widget.TextView

class ChangeTextWithFadeListener(
        private val textView: TextView,
        private val text: String
) : Animation.AnimationListener {

    override fun onAnimationRepeat(animation: Animation) {
        textView.text = text
    }

    override fun onAnimationEnd(animation: Animation) {
        // Do nothing
    }

    override fun onAnimationStart(animation: Animation) {
        // Do nothing
    }
}
