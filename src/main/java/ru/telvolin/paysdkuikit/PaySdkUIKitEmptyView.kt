/*
 * Inflates a layout with a title and a button, and passes button clicks through
 * setThrottledClickListener to onButtonEmptyViewClicked. setText and setButtonText set the two
 * labels.
 */
package ru.telvolin.paysdkuikit

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.extensions.setThrottledClickListener
import resources.Ids
import resources.Layouts
import ru.telvolin.paysdkuikit.granat.button.MtsPaySdkUiKitButton

public class PaySdkUIKitEmptyView @JvmOverloads public constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var titleText: TextView
    private var actionButton: MtsPaySdkUiKitButton

    /**
     * Read at click time, so it can be assigned after construction; when it is null, clicks do
     * nothing.
     */
    public var onButtonEmptyViewClicked: (() -> Unit)? = null

    init {
        // Must run before the findViewById calls, which look up the children it attaches.
        View.inflate(context, Layouts.emptyView, this)

        titleText = findViewById(Ids.emptyText)
        actionButton = findViewById(Ids.emptyButton)
        actionButton.setThrottledClickListener {
            onButtonEmptyViewClicked?.invoke()
        }
    }

    public fun setText(title: String) {
        titleText.text = title
    }

    public fun setButtonText(text: String) {
        actionButton.text = text
    }
}
