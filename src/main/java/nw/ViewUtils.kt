package nw

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager

/**
 * A locked field keeps its text but takes no focus, cursor or typing.
 */
fun EditText.setInputLocked(locked: Boolean) {
    isFocusable = !locked
    isFocusableInTouchMode = !locked
    isCursorVisible = !locked
}

fun View.showView() {
    visibility = View.VISIBLE
}

fun View.hideView() {
    visibility = View.GONE
}

/**
 * Animates the next layout change of the group (constraints applied, children shown or hidden).
 */
fun animateLayout(root: ViewGroup, duration: Long) {
    TransitionManager.beginDelayedTransition(root, AutoTransition().setDuration(duration))
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.showIf(condition: Boolean) {
    visibility = if (condition) View.VISIBLE else View.GONE
}

/**
 * Shows the text, or hides the view when there is none.
 */
fun TextView.setOptionalText(value: String?) {
    text = value
    visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}
