/*
 * Shows an authorisation banner whose single action button reports clicks through
 * onButtonAuthClicked, wired with setThrottledClickListener.
 */
package ru.telvolin.paysdkuikit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import by.kirich1409.viewbindingdelegate.viewBinding
import app.ui.extensions.setThrottledClickListener
import ru.telvolin.paysdkuikit.databinding.MtsPaySdkUikitAuthBannerBinding

class PaySdkUiKitAuthBanner @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding by viewBinding {
        // Inflates the banner layout into this view; init reads binding, so the layout is attached
        // during construction.
        MtsPaySdkUikitAuthBannerBinding.inflate(LayoutInflater.from(context), this)
    }

    var onButtonAuthClicked: (() -> Unit)? = null

    init {
        binding.mtsPaySdkUiKitAuthButtonAction.setThrottledClickListener {
            notifyAuthClicked()
        }
    }

    private fun notifyAuthClicked() {
        onButtonAuthClicked?.invoke()
    }
}
