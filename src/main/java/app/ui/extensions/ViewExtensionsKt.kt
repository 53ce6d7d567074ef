/*
 * Covers resource reads, visibility, soft-keyboard control, scaling animation and click throttling
 * on a View. Resource reads go through the Context helpers, and the keyboard pair uses
 * InputMethodManager with the window token or focus.
 */
package app.ui.extensions

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

fun View.getColor(colorResId: Int): Int {
    return context.getColorRes(colorResId)
}

fun View.getDimension(dimenResId: Int): Float {
    return resources.getDimension(dimenResId)
}

fun View.getDimenPixels(
    dimenResId: Int
): Int {
    return context.getDimenPixels(dimenResId)
}

fun View.setVisible(visible: Boolean) {
    // Hidden views use GONE and give up their layout space.
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.hideKeyboard() {
    val keyboardManager = context.getSystemService(
        Context.INPUT_METHOD_SERVICE
    ) as InputMethodManager

    keyboardManager.hideSoftInputFromWindow(windowToken, 0)
    this.clearFocus()
}

fun View.animateScale(
    ratio: Float,
    duration: Long = 200L
) {
    // Animates both axes from their current scale to ratio over duration ms.
    ObjectAnimator.ofPropertyValuesHolder(
        this,
        PropertyValuesHolder.ofFloat("scaleX", ratio),
        PropertyValuesHolder.ofFloat("scaleY", ratio)
    ).apply {
        setDuration(duration)
        start()
    }
}


fun View.setThrottledClickListener(listener: View.OnClickListener?) {
    setThrottledClickListenerWithDelay(listener, 1000)
}

fun View.setThrottledClickListenerWithDelay(listener: View.OnClickListener?, delay: Int) {
    // Each call makes its own timestamp, captured by the listener; starting at 0 lets the first
    // click through.
    var lastTimeClickWasPerformed = 0L
    setOnClickListener {
        // With delay 1000, a click 400 ms after an accepted one is dropped, and one at 1000 ms
        // passes.
        if (System.currentTimeMillis() - lastTimeClickWasPerformed >= delay) {
            lastTimeClickWasPerformed = System.currentTimeMillis()
            listener?.onClick(this)
        }
    }
}

fun View.showKeyboard() {
    // A detached view has no window to focus or show a keyboard for.
    if (!isAttachedToWindow) return

    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager? ?: return

    // Đảm bảo view nhận được focus
    if (!isFocusableInTouchMode) {
        isFocusableInTouchMode = true
    }
    if (!isFocusable) {
        isFocusable = true
    }

    requestFocus()
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}
