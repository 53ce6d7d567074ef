/*
 * Keeps a widget class in a view tag and installs a platform delegate that reports that class's
 * name as the node's class name. updateNodeInfo instead installs a compat delegate that runs the
 * caller's block. Each one replaces the view's delegate, so whichever is set last wins.
 */
package accessibility

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import ru.altavan.app.R

/**
 * The widget class that accessibility services announce for this view (e.g. Button).
 */
var View.accessibilityRole: Class<*>?
    get() = getTag(R.id.ypay_accessibility_role) as? Class<*>
    set(value) {
        setTag(R.id.ypay_accessibility_role, value)
        accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // With a null role, the default class name stays. Button::class.java gives
                // "android.widget.Button".
                value?.let { info.className = it.name }
            }
        }
    }

/**
 * Lets the caller adjust what accessibility services are told about this view.
 */
fun View.updateNodeInfo(block: (AccessibilityNodeInfoCompat) -> Unit) {
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // The block runs after the defaults are filled in, so its edits are not overwritten.
            block(info)
        }
    })
}
