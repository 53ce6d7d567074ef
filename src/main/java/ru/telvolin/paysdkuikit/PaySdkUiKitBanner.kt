/*
 * Displays a banner with a title, a body and an optional action button whose clicks go to
 * onActionButtonClick through setThrottledClickListener. The three properties read and write the
 * child views directly, so the view keeps no separate copy of its content. The title and body
 * getters convert the view text to plain strings.
 */
package ru.telvolin.paysdkuikit

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import app.ui.extensions.setThrottledClickListener
import ru.telvolin.paysdkuikit.granat.button.MtsPaySdkUiKitButton

class PaySdkUiKitBanner @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView
    private val bodyView: TextView
    private val actionButton: MtsPaySdkUiKitButton

    var onActionButtonClick: (() -> Unit)? = null

    init {
        inflate(context, R.layout.banner_view, this)

        titleView = findViewById(R.id.bannerTitle)
        bodyView = findViewById(R.id.bannerBody)
        actionButton = findViewById(R.id.bannerAction)

        actionButton.setThrottledClickListener {
            notifyActionClicked()
        }
    }

    private fun notifyActionClicked() {
        onActionButtonClick?.invoke()
    }

    /**
     * Устанавливает/возвращает заголовок
     */
    var title: String
        get() = titleView.text.toString()
        set(value) {
            titleView.text = value
        }

    /**
     * Устанавливает/возвращает описание
     */
    var body: String
        get() = bodyView.text.toString()
        set(value) {
            bodyView.text = value
        }

    /**
     * Устанавливает/возвращает текст на кнопке
     */
    var buttonText: String?
        get() = actionButton.text
        set(value) {
            // Null hides the button without changing its text; any non-null value, even an empty
            // one, sets the text and shows the button again.
            if (value == null) {
                actionButton.isGone = true
            } else {
                // The text is set before the button is made visible, so it reappears with the new
                // label.
                actionButton.text = value
                actionButton.isGone = false
            }
        }
}
