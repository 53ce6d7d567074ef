/*
 * Toggles the CVV hint after each text change: gone while the field holds any text, visible when
 * the text is empty or null.
 */
package com.yandex.pay.base.presentation.views.cardbinding

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import xr.CvvInputBinding

internal class CvvHintWatcher(private val binding: CvvInputBinding) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        binding.ypayCvnInputTextHint.visibility = if (s?.isNotEmpty() == true) View.GONE else View.VISIBLE
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
}
