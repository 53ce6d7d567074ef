/*
 * Shows one summary row with an optional label, an item count, a formatted total and an accessory
 * image, all driven by the state property. Assigning state stores it and redraws at once through
 * updateState, which switches on the mode. LOADING fades the total and label container to alpha 0
 * and hides the accessory, NORMAL binds labels and total, and any other mode leaves the views as
 * they are. The initializer does not run the setter, so the empty state is not drawn until the
 * first assignment.
 */
package com.yandex.pay.base.presentation.views.payment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import nw.hide
import ew.SummaryItemState
import ew.SummaryItemState.ViewMode
import extensions.locale
import nw.gone
import formatting.PriceFormatter
import java.util.Currency
import xr.SummaryItemBinding
import xy.PluralResources

public class SummaryItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding = SummaryItemBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Текущее состояние виджета, смена его состояния приводит к его обновлению на экране
     */
    @Volatile public var state: SummaryItemState = SummaryItemState.empty()
        set(state) {
            field = state

            updateState(state)
        }

    private fun updateState(state: SummaryItemState) {
        when (state.mode) {
            ViewMode.LOADING -> {
                binding.ypayTotal.alpha = 0f
                binding.ypayContainerLabel.alpha = 0f
                binding.ypayCardItemAccessoryImage.gone()
            }
            ViewMode.NORMAL -> with(state) {
                bindLabels(state)
                bindTotal(state)
            }
            else -> {
                // nothing to do
            }
        }
    }

    private fun bindLabels(state: SummaryItemState) {
        binding.ypayContainerLabel.alpha = 1f
        binding.ypayContainerLabel.visibility = View.VISIBLE

        // A null label hides both the label and its separator and clears the text.
        if (state.label != null) {
            binding.label.visibility = View.VISIBLE
            binding.labelSeparator.visibility = View.VISIBLE

            binding.label.text = state.label
        } else {
            binding.label.visibility = View.GONE
            binding.labelSeparator.visibility = View.GONE

            binding.label.text = ""
        }

        // A count of 3 shows the plural items string for 3 along with the accessory. Zero or less
        // hides count and accessory and also the separator, so the separator appears only when
        // there is both a label and a positive count.
        if (state.count > 0) {
            binding.count.text = resources.getQuantityString(PluralResources.items, state.count, state.count)
            binding.count.visibility = View.VISIBLE
            binding.ypayCardItemAccessoryImage.visibility = View.VISIBLE
        } else {
            binding.labelSeparator.visibility = View.GONE
            binding.count.text = ""
            binding.count.visibility = View.GONE
            binding.ypayCardItemAccessoryImage.visibility = View.GONE
        }

        // The enabled flag is applied in bindLabels, so it changes only in NORMAL mode.
        isEnabled = state.isEnabled
    }

    private fun bindTotal(state: SummaryItemState) {
        binding.ypayTotal.alpha = 1f
        binding.ypayTotal.visibility = View.VISIBLE

        // Currency.getInstance throws IllegalArgumentException if the code is not a known ISO 4217
        // currency.
        val currency = Currency.getInstance(state.currencyCode.toString())
        // The amount is formatted for the context's locale, so separators and symbol placement
        // follow the device settings.
        binding.ypayTotal.text = PriceFormatter.format(currency, context.locale(), state.amount)
    }
}
