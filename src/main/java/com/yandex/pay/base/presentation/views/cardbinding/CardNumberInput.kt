/*
 * Vertical card number field with a plain PAN text field and a masked one, plus a hint shown only
 * while the plain field is empty. The owner picks which of the two fields is visible. This class
 * sets the icon and lock state on both fields, moves the cursor in the plain one and reads text
 * from each.
 */
package com.yandex.pay.base.presentation.views.cardbinding

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import dw.KeyboardUtils
import jw.setLabelLocked
import kw.ColorResources
import nw.setInputLocked
import xr.CardNumberInputBinding

internal class CardNumberInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttrs, defStyleRes) {

    val binding = CardNumberInputBinding.inflate(LayoutInflater.from(context), this)

    private var textFieldValue: String
        get() = binding.ypayPanInputText.text.toString()
        set(value) = binding.ypayPanInputText.setText(value)

    var textFieldValueMasked: String
        get() = binding.ypayPanInputTextMasked.text?.filter { it.isDigit() }?.toString() ?: ""
        set(value) = binding.ypayPanInputTextMasked.setText(value)

    init {
        orientation = VERTICAL
        gravity = Gravity.START or Gravity.CENTER_VERTICAL

        // Sets the starting hint state, since the watcher added next reacts only to later changes.
        binding.ypayPanInputText.text.apply {
            binding.ypayPanInputTextHint.visibility = if (isNotEmpty()) GONE else VISIBLE
        }
        binding.ypayPanInputText.addTextChangedListener(CardNumberHintWatcher(binding))
    }

    fun focus(showKeyboard: Boolean = true) {
        binding.ypayPanInputText.apply {
            requestFocus()
            if (showKeyboard) {
                KeyboardUtils.showKeyboard(this)
            }
        }
    }

    fun showError() {
        binding.ypayPanInputLabel.setTextColor(
            ResourcesCompat.getColor(resources, ColorResources.colorError, context.theme)
        )
    }

    fun moveCursorToEnd() {
        binding.ypayPanInputText.apply {
            // Puts the cursor after the last character; skipped when the text is null.
            text?.let { setSelection(it.length) }
        }
    }

    /**
     * Returns true when the plain field holds any non-blank text; no format check is made.
     */
    fun validate(): Boolean {
        showError()
        val isValid = textFieldValue.isNotBlank()
        binding.ypayPanInputLabel.setTextColor(
            ResourcesCompat.getColor(resources, ColorResources.colorDefault, context.theme)
        )
        return isValid
    }

    fun setCardIcon(image: Int) {
        // The same start drawable goes on both fields, so the icon shows whichever field is
        // visible.
        binding.ypayPanInputText.setCompoundDrawablesRelativeWithIntrinsicBounds(image, 0, 0, 0)
        binding.ypayPanInputTextMasked.setCompoundDrawablesRelativeWithIntrinsicBounds(image, 0, 0, 0)
    }

    internal fun setCardNumberIfNew(cardNumber: String) {
        binding.ypayPanInputText.apply {
            // Compares with spaces removed, so "4111 1111" against "41111111" counts as equal and
            // setText isn't called, which leaves the cursor and text watchers untouched.
            if (text.toString().replace(" ", "") != cardNumber) {
                setText(cardNumber)
            }
        }
    }

    fun setLocked(locked: Boolean) {
        binding.ypayPanInputLabel.setLabelLocked(locked)
        binding.ypayPanInputText.setInputLocked(locked)
        binding.ypayPanInputTextMasked.setInputLocked(locked)
    }
}
