package com.yandex.pay.base.presentation.views.card

import android.widget.Button
import androidx.core.view.accessibility.y_2

/**
 * The only card action passing true for both booleans.
 */
internal object SelectedAccessibilityAction : (y_2) -> Unit {
    override fun invoke(info: y_2) {
        info.m0(Button::class.java.name)
        info.P0(true)
        info.u0(true)
    }
}
