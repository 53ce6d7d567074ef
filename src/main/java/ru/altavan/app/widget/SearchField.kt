/*
 * Wraps the inflated item_search_field layout as a search input with a clear icon. The icon
 * empties the field when tapped, and a text listener shows it only while the field holds text.
 * Callers set the hint and text through this class or work on the inner field returned by
 * getField.
 */
package ru.altavan.app.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatEditText

import kotlinx.android.synthetic.main.item_search_field.view.*

import ru.altavan.app.R
import ru.altavan.app.utils.afterTextChanged
import ru.altavan.app.utils.hide
import ru.altavan.app.utils.show

class SearchField @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        isClickable = true
        // Inflates the layout into this view itself, so the synthetic view references below
        // resolve against its children.
        inflate(context, R.layout.item_search_field, this)
        // Must run after inflation, since it reaches the inflated children.
        initListeners()
    }

    private fun initListeners() {
        with(itemSearchFieldIcon) {
            setOnClickListener {
                // Clearing the text triggers the listener below, which then hides the icon.
                itemSearchField.text?.clear()
            }
        }

        with(itemSearchField) {
            afterTextChanged {
                if (it.isNotEmpty()) {
                    itemSearchFieldIcon.show()
                } else {
                    itemSearchFieldIcon.hide()
                }
            }
        }
    }

    fun setHint(hint: String?) {
        itemSearchField.hint = hint
    }

    fun setText(text: String?) {
        itemSearchField.setText(text)
    }

    /**
     * Exposes the inner field so callers can attach their own listeners or focus handling.
     */
    fun getField(): AppCompatEditText = itemSearchField
}
