// Stands in for br.com.sapereaude.maskedEditText.MaskedEditText (the MaskedEditText library, not
// served): an EditText that lays what is typed into a mask, '#' marking each typed character.
package br.com.sapereaude.maskedEditText

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class MaskedEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var formatting = false

    /** The mask; '#' stands for a typed character, any other character is shown as it is. */
    var mask: String = ""
        set(value) {
            val raw = rawText
            field = value
            applyMask(raw)
        }

    /** What was typed, without the mask's own characters. */
    val rawText: String
        get() {
            val shown = text?.toString().orEmpty()
            if (mask.isEmpty()) return shown
            val raw = StringBuilder()
            shown.forEachIndexed { i, c ->
                if (i >= mask.length || mask[i] == CHAR_REPRESENTATION || c != mask[i]) raw.append(c)
            }
            return raw.toString()
        }

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                if (!formatting) applyMask(rawText)
            }
        })
    }

    private fun applyMask(raw: String) {
        if (mask.isEmpty()) return
        val out = StringBuilder()
        var r = 0
        for (m in mask) {
            if (r >= raw.length) break
            if (m == CHAR_REPRESENTATION) out.append(raw[r++]) else out.append(m)
        }
        val shown = out.toString()
        if (shown != text?.toString()) {
            formatting = true
            setText(shown)
            setSelection(shown.length)
            formatting = false
        }
    }

    private companion object {
        const val CHAR_REPRESENTATION = '#'
    }
}
