/*
 * Expiration date field with a hint that shows only while the field is empty. The owner must call
 * applyFilters() to restrict characters and length; until then the field takes whatever the layout
 * allows. Validation checks only for non-blank text, and setTextIfNew lets callers push a value
 * without touching a field that already holds it.
 */
package com.yandex.pay.base.presentation.views.cardbinding

import android.content.Context
import android.os.Build
import android.text.InputFilter
import android.text.method.DateKeyListener
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import dw.KeyboardUtils
import jw.setLabelLocked
import kw.ColorResources
import nw.setInputLocked
import xr.ExpirationDateInputBinding
import java.util.Locale

internal class ExpirationDateInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttrs, defStyleRes) {

    private var textFieldValue: String
        get() = binding.ypayExpirationDateInputText.text?.toString() ?: ""
        set(value) = binding.ypayExpirationDateInputText.setText(value)

    val binding = ExpirationDateInputBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
        gravity = Gravity.START or Gravity.CENTER_VERTICAL

        // Sets the starting hint state; the watcher below reacts only to changes made afterwards.
        binding.ypayExpirationDateInputText.text.apply {
            binding.ypayExpirationDateInputTextHint.visibility = if (isNotEmpty()) GONE else VISIBLE
        }
        binding.ypayExpirationDateInputText.addTextChangedListener(
            ExpirationDateHintWatcher(binding)
        )
    }

    fun focus() {
        binding.ypayExpirationDateInputText.apply {
            requestFocus()
            KeyboardUtils.showKeyboard(this)
        }
    }

    fun showError() {
        binding.ypayExpirationDateInputLabel.setTextColor(
            ResourcesCompat.getColor(resources, ColorResources.colorError, context.theme)
        )
    }

    fun applyFilters() {
        // Replaces all existing filters; the key listeners added here also work as input filters,
        // limiting which characters are accepted.
        binding.ypayExpirationDateInputText.filters =
            buildList<InputFilter> {
                // From API 26, the date key listener for the default locale accepts digits plus
                // that locale's date separators; older versions accept digits only.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    add(DateKeyListener.getInstance(Locale.getDefault()))
                } else {
                    add(DigitsKeyListener())
                }
                // Added after the character filter, it caps the text at four characters; where
                // separators are allowed, each one uses one of the four.
                add(InputFilter.LengthFilter(MAX_LENGTH))
            }.toTypedArray()
    }

    fun validate(): Boolean {
        showError()
        // True for any non-blank text, with no check of the date itself.
        val isValid = textFieldValue.isNotBlank()
        binding.ypayExpirationDateInputLabel.setTextColor(
            ResourcesCompat.getColor(resources, ColorResources.colorDefault, context.theme)
        )
        return isValid
    }

    internal fun setTextIfNew(text: String) {
        binding.ypayExpirationDateInputText.apply {
            // Skips setText when the text already matches exactly, avoiding a cursor reset and
            // another watcher call.
            if (this.text.toString() != text) {
                setText(text)
            }
        }
    }

    fun setLocked(locked: Boolean) {
        binding.ypayExpirationDateInputLabel.setLabelLocked(locked)
        binding.ypayExpirationDateInputText.setInputLocked(locked)
    }

    companion object {

        private const val MAX_LENGTH = 4
    }

}
