/*
 * Hides the card number hint once the PAN field holds any text and shows it again when the text is
 * empty or null, acting only after each change.
 */
package com.yandex.pay.base.presentation.views.cardbinding

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import xr.CardNumberInputBinding

internal class CardNumberHintWatcher(private val binding: CardNumberInputBinding) :
    TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        binding.ypayPanInputTextHint.visibility = if (s?.isNotEmpty() == true) View.GONE else View.VISIBLE
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
}
