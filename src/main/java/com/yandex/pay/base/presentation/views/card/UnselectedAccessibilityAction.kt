/*
 * Marks a selectable card row's node as an enabled, unselected button; CardItemView applies it for
 * AccessoryType.Unselected.
 */
package com.yandex.pay.base.presentation.views.card

import android.widget.Button
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

internal object UnselectedAccessibilityAction : (AccessibilityNodeInfoCompat) -> Unit {
    override fun invoke(info: AccessibilityNodeInfoCompat) {
        info.setClassName(Button::class.java.name)
        info.setSelected(false)
        info.setEnabled(true)
    }
}
