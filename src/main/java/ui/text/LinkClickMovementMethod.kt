/*
 * Runs a callback on every finger-up touch with a non-null widget, even when no link is under it,
 * then hands the touch to LinkMovementMethod.
 */
package ui.text

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.widget.TextView

class LinkClickMovementMethod(
    private val onLinkClick: () -> Unit
) : LinkMovementMethod() {

    override fun onTouchEvent(
        widget: TextView?,
        buffer: Spannable?,
        event: MotionEvent?
    ): Boolean {
        if (widget != null && event?.action == MotionEvent.ACTION_UP) {
            onLinkClick()
        }

        return super.onTouchEvent(widget, buffer, event)
    }
}
