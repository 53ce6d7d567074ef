/*
 * A compound button built from an icon button, a label and a divider inflated from one layout.
 * Taps on the icon or the label both go to onButtonClicked, so callers handle one event for either
 * target. Setters change the text, icon, colour and divider visibility independently.
 */
package payment.ui2

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.extensions.setVisible
import ru.telvolin.paysdkuikit.common.getDrawableOrNull
import ru.telvolin.paysdkuikit.granat.button.MtsPaySdkUiKitIconButton

internal class IconButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val iconButton: MtsPaySdkUiKitIconButton
    private val textView: TextView
    private val divider : View

    init {
        inflate(context, LayoutRes.iconButtonView, this)
        iconButton = findViewById(IdRes.iconButton)
        textView = findViewById(IdRes.buttonText)
        divider = findViewById(IdRes.divider)

        iconButton.setOnClickListener { handleIconClick(it) }
        textView.setOnClickListener { handleTextClick(it) }
    }

    /**
     * Receives this whole view, not the child that was tapped; when it is null, taps do nothing.
     */
    var onButtonClicked: ((view: View) -> Unit)? = null

    fun setDividerVisible(enable: Boolean) {
        divider.setVisible(enable)
    }

    /**
     * buttonText is a string resource id and drawableRes is a drawable resource id, resolved
     * through getDrawableOrNull.
     */
    fun setButtonTextAndIcon(buttonText: Int, drawableRes: Int) {
        textView.setText(buttonText)
        iconButton.drawable = getDrawableOrNull(drawableRes)
    }

    fun setButtonColor(color: Int) {
        iconButton.setIconButtonColorId(color)
    }

    fun setButtonDrawable(drawable: Drawable) {
        iconButton.drawable = drawable
    }

    fun setButtonText(buttonText: String) {
        textView.text = buttonText
    }

    /**
     * Both handlers ignore their view argument and pass this, so the callback cannot tell the icon
     * from the label.
     */
    private fun handleIconClick(view: View) {
        onButtonClicked?.invoke(this)
    }

    private fun handleTextClick(view: View) {
        onButtonClicked?.invoke(this)
    }
}
