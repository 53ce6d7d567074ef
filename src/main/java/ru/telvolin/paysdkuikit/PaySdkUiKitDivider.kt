/*
 * A vertical LinearLayout that inflates the divider layout into itself and fills its background
 * with the divider colour. It has no other behaviour.
 */
package ru.telvolin.paysdkuikit

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import uikit.PaySdkColorIds
import uikit.PaySdkLayoutIds

import ru.telvolin.paysdkuikit.ext.getColorInt

class PaySdkUiKitDivider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
): LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, PaySdkLayoutIds.divider, this)
        orientation = VERTICAL
        setBackgroundColor(context.getColorInt(PaySdkColorIds.dividerBackground))
    }
}
