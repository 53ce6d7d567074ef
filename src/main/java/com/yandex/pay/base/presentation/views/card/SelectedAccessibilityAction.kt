/*
 * Marks the chosen card row's node as an enabled, selected button; CardItemView applies it for
 * AccessoryType.Selected.
 */
package com.yandex.pay.base.presentation.views.card

import android.widget.Button
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

internal object SelectedAccessibilityAction : (AccessibilityNodeInfoCompat) -> Unit {
    override fun invoke(info: AccessibilityNodeInfoCompat) {
        info.setClassName(Button::class.java.name)
        info.setSelected(true)
        info.setEnabled(true)
    }
}
