package ru.telvolin.paysdkuikit.mask

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.redmadrobot.inputmask.helper.Mask
import com.redmadrobot.inputmask.model.CaretString
import ru.altavan.app.R

/**
 * An edit text that formats what is typed by its input mask (the `inputMask` attribute, in input-mask
 * notation such as `[00].[00].[0000]`) and reports every change as the extracted value and the
 * formatted text. Without a mask both are the text as typed.
 */
open class MtsPaySdkUIKitInputMaskEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private val mask: Mask?
    private var onCompleteTextChanged: ((extractedValue: String, formattedValue: String) -> Unit)? = null
    private var formatting = false

    init {
        val typed = context.obtainStyledAttributes(attrs, R.styleable.MtsPaySdkUIKitInputMaskEditText)
        mask = typed.getString(R.styleable.MtsPaySdkUIKitInputMaskEditText_inputMask)?.let { Mask(it) }
        typed.recycle()
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                if (!formatting) applyMask(s?.toString().orEmpty())
            }
        })
    }

    /** Sets the listener told the extracted value and the formatted text after each change. */
    fun setOnCompleteTextChanged(listener: (extractedValue: String, formattedValue: String) -> Unit) {
        onCompleteTextChanged = listener
    }

    private fun applyMask(text: String) {
        val currentMask = mask
        if (currentMask == null) {
            onCompleteTextChanged?.invoke(text, text)
            return
        }
        val caret = selectionEnd.coerceIn(0, text.length)
        val result = currentMask.apply(CaretString(text, caret), false)
        val formatted = result.formattedText.string
        if (formatted != text) {
            // The formatted text replaces the typed one without reporting the replacement again.
            formatting = true
            setText(formatted)
            setSelection(result.formattedText.caretPosition.coerceIn(0, formatted.length))
            formatting = false
        }
        onCompleteTextChanged?.invoke(result.extractedValue, formatted)
    }
}
