/*
 * CVV field with a hint shown only while empty, an optional length cap and an onError callback the
 * owner can set to receive error messages. Focus, lock state and updates from code all go to the
 * single inner text field.
 */
package com.yandex.pay.base.presentation.views.cardbinding

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import dw.KeyboardUtils
import jw.setLabelLocked
import kw.ColorResources
import nw.setInputLocked
import xr.CvvInputBinding
import xy.StringResources

internal class CvvInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttrs, defStyleRes) {

    private var textFieldValue: String
        get() = binding.ypayCvnInputText.text.toString()
        set(value) = binding.ypayCvnInputText.setText(value)

    val binding = CvvInputBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Receives null from showError() and a string resource from validate(); while it is unset,
     * both calls skip it.
     */
    var onError: ((String?) -> Unit)? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.START or Gravity.CENTER_VERTICAL

        // Starting hint state; the watcher added next fires only on later edits.
        binding.ypayCvnInputText.text.apply {
            binding.ypayCvnInputTextHint.visibility = if (isNotEmpty()) GONE else VISIBLE
        }
        binding.ypayCvnInputText.addTextChangedListener(CvvHintWatcher(binding))
    }

    fun focus() {
        binding.ypayCvnInputText.apply {
            requestFocus()
            KeyboardUtils.showKeyboard(this)
        }
    }

    fun showError() {
        binding.ypayCvnInputLabel.setTextColor(
            ResourcesCompat.getColor(resources, ColorResources.colorError, context.theme)
        )
        onError?.invoke(null)
    }

    fun validate(): Boolean {
        showError()
        // Valid means any non-blank text; length and digits aren't checked here.
        val isValid = textFieldValue.isNotBlank()
        binding.ypayCvnInputLabel.setTextColor(
            ResourcesCompat.getColor(resources, ColorResources.colorDefault, context.theme)
        )
        onError?.invoke(resources.getString(StringResources.cvvError))
        return isValid
    }

    fun limitLength() {
        // Replaces any filters already on the field, including ones from the layout; input is then
        // capped at four characters, and longer pasted text is cut to its first four.
        binding.ypayCvnInputText.filters = arrayOf(
            InputFilter.LengthFilter(MAX_LENGTH)
        )
    }

    fun setLocked(locked: Boolean) {
        binding.ypayCvnInputLabel.setLabelLocked(locked)
        binding.ypayCvnInputText.setInputLocked(locked)
    }

    internal fun setTextIfNew(text: String) {
        binding.ypayCvnInputText.apply {
            // Exact comparison, so setText, which resets the cursor and fires watchers, runs only
            // when the text really differs.
            if (this.text.toString() != text) {
                setText(text)
            }
        }
    }

    companion object {

        private const val MAX_LENGTH = 4
    }

}
