/*
 * A compound layout that shows a payment summary: title, service name, amount, description and
 * condition text, plus an optional banner notice with an icon. Each text property writes through
 * to its TextView and hides that view when the value is null or empty, so callers shape the layout
 * just by assigning values. The getters read the displayed text back. clearFields resets
 * everything except the title, and setSpannedAmount shows styled amount text without the emptiness
 * check.
 */
package ru.telvolin.paysdkuikit

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.MtsPaySdkUikitPaymentBlockBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.telvolin.paysdkuikit.common.setLeftDrawableRes

class MtsPaySdkUiKitPaymentBlock @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {

    // In edit mode the layout is inflated at once, otherwise on first access
    private val binding: MtsPaySdkUikitPaymentBlockBinding by viewBinding {
        MtsPaySdkUikitPaymentBlockBinding.inflate(LayoutInflater.from(context), this)
    }
    /**
     * TextView stores null as empty text, so after assigning null the getter returns an empty
     * string rather than null.
     */
    var title :String?
        get() = binding.mtsPaySdkUiKitPaymentBlockTitle.text?.toString()
        set(value) {
            binding.mtsPaySdkUiKitPaymentBlockTitle.apply {
                text = value
                visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        }
    var serviceName :String?
        get() = binding.mtsPaySdkUiKitPaymentBlockServiceName.text?.toString()
        set(value) {
            binding.mtsPaySdkUiKitPaymentBlockServiceName.apply {
                text = value
                visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        }
    var amount :String?
        get() = binding.mtsPaySdkUiKitPaymentBlockAmount.text?.toString()
        set(value) {
            binding.mtsPaySdkUiKitPaymentBlockAmount.apply {
                text = value
                visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        }
    var description :String?
        get() = binding.mtsPaySdkUiKitPaymentBlockDescription.text?.toString()
        set(value) {
            binding.mtsPaySdkUiKitPaymentBlockDescription.apply {
                text = value
                visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        }
    var condition :String?
        get() = binding.mtsPaySdkUiKitPaymentBlockCondition.text?.toString()
        set(value) {
            binding.mtsPaySdkUiKitPaymentBlockCondition.apply {
                text = value
                visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        }

    /**
     * The title is not cleared here and keeps its text and visibility.
     */
    fun clearFields() {
        serviceName = null
        amount = null
        condition = null
        description = null
        hideBannerNotice()
    }

    /**
     * The notice stays visible until hideBannerNotice or clearFields is called, and each call
     * replaces its text and left icon.
     */
    fun showBannerNotice(noticeText: String, iconResId: Int) {
        binding.mtsPaySdkUiKitPaymentBlockBannerNotice.apply {
            text = noticeText
            setLeftDrawableRes(iconResId)
            visibility = View.VISIBLE
        }
    }
    fun hideBannerNotice() {
        binding.mtsPaySdkUiKitPaymentBlockBannerNotice.apply {
            visibility = View.GONE
        }
    }

    /**
     * Unlike the amount setter, this always makes the amount visible, even for an empty span; the
     * amount getter then returns the span's plain text.
     */
    fun setSpannedAmount(amount: Spanned) {
        binding.mtsPaySdkUiKitPaymentBlockAmount.apply {
            text = amount
            visibility = View.VISIBLE
        }
    }
}
