/*
 * Shows or hides the soft keyboard for one view, looking up the input method service from that
 * view's context on each call.
 */
package dw

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Soft keyboard of the Yandex Pay inputs.
 */
object KeyboardUtils {
    fun showKeyboard(view: View) {
        val inputManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hide(view: View) {
        val inputManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hiding goes by the window token, so any view attached to that window will do.
        inputManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
