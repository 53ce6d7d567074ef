/*
 * Marks a locked card row's accessibility node as a disabled, unselected button; CardItemView
 * applies it for AccessoryType.Locked.
 */
package com.yandex.pay.base.presentation.views.card

import android.widget.Button
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

internal object LockedAccessibilityAction : (AccessibilityNodeInfoCompat) -> Unit {
    override fun invoke(info: AccessibilityNodeInfoCompat) {
        info.setClassName(Button::class.java.name)
        info.setSelected(false)
        info.setEnabled(false)
    }
}
