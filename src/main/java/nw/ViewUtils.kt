package nw

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import coil.load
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

/** Shows the view; [visibility] INVISIBLE keeps its space without drawing it. */
fun View.show(visibility: Int = View.VISIBLE) {
    this.visibility = visibility
}

/**
 * Fades the view in (made visible first) or out (gone at the end) over [animationDurationMs].
 */
fun View.setVisibleAnimated(visible: Boolean, animationDurationMs: Long) {
    animate().cancel()
    if (visible) {
        if (visibility != View.VISIBLE) alpha = 0f
        visibility = View.VISIBLE
        animate().alpha(1f).setDuration(animationDurationMs)
    } else {
        animate().alpha(0f).setDuration(animationDurationMs).withEndAction { visibility = View.GONE }
    }
}

fun Context.dimen(@DimenRes id: Int): Float = resources.getDimension(id)

fun ImageView.setImage(@DrawableRes id: Int) {
    setImageResource(id)
}

/** Loads the image at [url] into the view, showing [placeholder] while it loads and when it fails. */
fun ImageView.setImage(url: String, @DrawableRes placeholder: Int? = null) {
    load(url) {
        placeholder?.let {
            placeholder(it)
            error(it)
        }
    }
}

fun TextView.setTextWithColor(text: CharSequence, @ColorRes color: Int) {
    this.text = text
    setTextColor(context.getColor(color))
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
