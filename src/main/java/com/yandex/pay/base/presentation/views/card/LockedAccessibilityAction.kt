package com.yandex.pay.base.presentation.views.card

import android.widget.Button
import androidx.core.view.accessibility.y_2

/**
 * Both booleans are false here, unlike the unselected and selected actions.
 */
internal object LockedAccessibilityAction : (y_2) -> Unit {
    override fun invoke(info: y_2) {
        info.m0(Button::class.java.name)
        info.P0(false)
        info.u0(false)
    }
}
