package ru.telvolin.paysdkuikit.granat

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/**
 * The UI kit's on/off switch (the auto payment toggle): a SwitchCompat under the kit's name.
 */
class MtsPaySdkUiKitSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.switchStyle
) : SwitchCompat(context, attrs, defStyleAttr)
