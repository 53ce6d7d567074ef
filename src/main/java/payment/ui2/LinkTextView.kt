/*
 * A text row whose inline links act as its button. A tap goes from LinkClickMovementMethod to
 * handleLinkClick, which recolours the link and then calls onButtonClicked. Text can be given as a
 * resource, a plain String or a Spanned, and side icons and alignment are set separately.
 */
package payment.ui2

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.extensions.getColor
import ru.telvolin.paysdkuikit.common.removeLinkUnderlines
import ru.telvolin.paysdkuikit.common.setLeftDrawableRes
import ru.telvolin.paysdkuikit.common.setLinkColor
import ru.telvolin.paysdkuikit.common.setRightDrawableRes
import ui.text.LinkClickMovementMethod

/**
 * TextView с кнопкой и ссылкой внутри текста.
 *
 */

internal class LinkTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    private val textView: TextView

    init {
        inflate(context, LayoutRes.linkTextView, this)
        textView = findViewById(IdRes.linkText)
        // Tapping a link recolours it through handleLinkClick and invokes
        // onButtonClicked.
        textView.movementMethod = LinkClickMovementMethod { handleLinkClick() }
    }

    /**
     * Receives the inner TextView rather than this layout; when it is null, a link tap only
     * recolours.
     */
    var onButtonClicked: ((view: View) -> Unit)? = null

    fun setButtonText(textRes: Int) {
        textView.setText(textRes)
    }

    fun setButtonText(text: String) {
        textView.text = text
    }

    /**
     * Only this overload strips link underlines; the resource and String overloads leave the text
     * as set.
     */
    fun setButtonText(text: Spanned) {
        textView.text = text
        textView.removeLinkUnderlines()
    }

    fun setDrawableLeft(drawableRes: Int) {
        textView.setLeftDrawableRes(drawableRes)
    }

    fun setDrawableRight(drawableRes: Int) {
        textView.setRightDrawableRes(drawableRes)
    }

    /**
     * true centres the text vertically and sets the link colour from ColorRes.linkText; false
     * centres it both ways and leaves the link colour unchanged.
     */
    fun setLinkCentered(isShow: Boolean) {
        if (isShow) {
            textView.gravity = Gravity.CENTER_VERTICAL
            textView.setLinkTextColor(getColor(ColorRes.linkText))
        } else {
            textView.gravity = Gravity.CENTER
        }
    }

    /**
     * The colour changes before the callback runs, so a handler that sets the colour again has the
     * last word.
     */
    private fun handleLinkClick() {
        textView.setLinkColor(ColorRes.linkClicked)
        onButtonClicked?.invoke(textView)
    }
}
