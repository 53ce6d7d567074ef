package com.yandex.pay.base.presentation.views.card

import android.widget.Button
import androidx.core.view.accessibility.y_2

/**
 * Same as the selected action except the first boolean is false.
 */
internal object UnselectedAccessibilityAction : (y_2) -> Unit {
    override fun invoke(info: y_2) {
        info.m0(Button::class.java.name)
        info.P0(false)
        info.u0(true)
    }
}
