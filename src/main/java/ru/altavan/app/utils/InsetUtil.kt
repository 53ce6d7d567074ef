package ru.altavan.app.utils

import android.view.View
import androidx.core.view.ViewCompat

/**
 * Функция, убирающая inset по ней ниже системной панели для переданного [View]
 * Нужна для того, чтобы view занимала всю высоту под экрана
 * И обрабатывала свои insets самостоятельно
 * @param view [View] для установки [OnApplyWindowInsetsListener]
 * @param listener [Function2] принимающий top & bottom которые изначально установлены
 */
object InsetUtil {

    /**
     * Top, left and right insets are replaced with 0. The bottom inset reaches the view only while
     * the keyboard is shown. Otherwise the original top and bottom values go to the listener, so
     * the view can apply them itself.
     */
    fun removeSystemInsets(view: View, listener: (top: Int, bottom: Int) -> Unit) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, windowInsets ->
            ViewCompat.onApplyWindowInsets(
                view, windowInsets.replaceSystemWindowInsets(
                    0,
                    0,
                    0,
                    calculateDesiredBottomInset(
                        view = view,
                        topInset = windowInsets.systemWindowInsetTop,
                        bottomInset = windowInsets.systemWindowInsetBottom,
                        listener = listener
                    )
                )
            )
        }
    }

    /**
     * Если [isKeyboardAppeared] возвращает true,
     * значит клавиатура отображается
     */
    fun calculateDesiredBottomInset(
        view: View,
        topInset: Int,
        bottomInset: Int,
        listener: (Int, Int) -> Unit
    ): Int {
        // With a 2000 px tall display, a bottom inset of 600 (ratio 0.3) counts as the keyboard,
        // while 130 (navigation bar) does not.
        val isKeyboardDisplayed = isKeyboardAppeared(view, bottomInset)
        val insetForReplace = if (isKeyboardDisplayed) bottomInset else 0
        // While the keyboard is visible, the listener gets bottom 0, so the same inset is not
        // applied twice.
        listener.invoke(topInset, if (isKeyboardDisplayed) 0 else bottomInset)
        return insetForReplace
    }

    /**
     * If [bottomInset] > (1/4) of display height
     * than keyboard is displayed
     */
    private fun isKeyboardAppeared(view: View, bottomInset: Int): Boolean {
        // The comparison is strict: an inset of exactly a quarter of the display height counts as
        // no keyboard.
        return (bottomInset.toDouble() / view.resources.displayMetrics.heightPixels) > 0.25
    }
}
