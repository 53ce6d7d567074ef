/*
 * Shows a clickable field whose title is either a chosen value drawn in black or a placeholder
 * drawn in grey60. The inflated item_select_field layout supplies the title view these methods
 * update.
 */
package ru.altavan.app.widget

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import kotlinx.android.synthetic.main.item_select_field.view.*

import org.jetbrains.anko.textColor

import ru.altavan.app.R

class SelectField @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        isClickable = true
        inflate(context, R.layout.item_select_field, this)
    }

    fun setTitle(title: String?) {
        // A null title is ignored, leaving the previous text and color in place.
        if (title != null) {
            itemSelectFieldTitle.textColor = ContextCompat.getColor(context, R.color.black)
            itemSelectFieldTitle.text = title
        }
    }

    /**
     * Grey color marks the text as a placeholder rather than a chosen value.
     */
    fun setEmptyTitle(emptyTitle: String) {
        itemSelectFieldTitle.textColor = ContextCompat.getColor(context, R.color.grey60)
        itemSelectFieldTitle.text = emptyTitle
    }
}
