/*
 * Callback for keyboard visibility changes; the height defaults to zero when omitted.
 */
package ru.altavan.app.ui.base.widget

interface OnKeyboardVisibilityListener {
    fun onVisibilityChanged(isVisible: Boolean, keyboardHeight: Int = 0)
}
