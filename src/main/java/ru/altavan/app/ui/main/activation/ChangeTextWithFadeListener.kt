/*
 * Swaps a TextView's text to the given string whenever an animation repeats.
 */
package ru.altavan.app.ui.main.activation

import android.view.animation.Animation
import android.widget.TextView

class ChangeTextWithFadeListener(private val textView: TextView, private val text: String) : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation?) {
        // The text is set only on repeat, so an animation that never repeats leaves the old text.
        textView.text = text
    }

    override fun onAnimationEnd(animation: Animation?) {}

    override fun onAnimationStart(animation: Animation?) {}
}
