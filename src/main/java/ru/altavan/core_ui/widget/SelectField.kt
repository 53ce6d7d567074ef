/*
 * A clickable field that inflates its own layout and shows a single title TextView, coloured one
 * way for a real title and another for placeholder text.
 */
package ru.altavan.core_ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import resources.Colors
import resources.Ids
import resources.Layouts

class SelectField(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        // The whole field is made clickable, so taps anywhere on it reach its click listener.
        isClickable = true
        // Inflates into this view as the parent. Both setters look up the Ids.title TextView from
        // this layout on each call.
        View.inflate(context, Layouts.selectField, this)
    }

    /**
     * A null title changes nothing, so any placeholder set by setEmptyTitle stays visible.
     */
    fun setTitle(title: String?) {
        if (title != null) {
            findViewById<TextView>(Ids.title).apply {
                setTextColor(ContextCompat.getColor(context, Colors.title))
                text = title
            }
        }
    }

    /**
     * Shows placeholder text in the Colors.emptyTitle colour. A later non-null setTitle replaces
     * both the text and the colour.
     */
    fun setEmptyTitle(emptyTitle: String) {
        findViewById<TextView>(Ids.title).apply {
            setTextColor(ContextCompat.getColor(context, Colors.emptyTitle))
            text = emptyTitle
        }
    }
}
