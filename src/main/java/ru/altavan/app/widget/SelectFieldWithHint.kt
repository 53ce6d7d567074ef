/*
 * Shows a clickable field from item_select_field_with_hint with a fixed hint label above
 * separately settable content text.
 */
package ru.altavan.app.widget

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import kotlinx.android.synthetic.main.item_select_field_with_hint.view.*

import ru.altavan.app.R

class SelectFieldWithHint @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        isClickable = true
        inflate(context, R.layout.item_select_field_with_hint, this)
    }

    fun setHint(hint: String) {
        itemSelectFieldWithHintHint.text = hint
    }

    fun setContent(text: String?) {
        // A null value is passed straight to the text view.
        itemSelectFieldWithHintContent.text = text
    }
}
