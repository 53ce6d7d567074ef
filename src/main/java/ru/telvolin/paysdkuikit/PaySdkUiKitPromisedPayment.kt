/*
 * A ConstraintLayout that inflates the promised-payment layout into itself, looks up its title and
 * open button, applies container padding and reports taps on the open button through
 * onButtonOpenClick.
 */
package ru.telvolin.paysdkuikit

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ru.telvolin.paysdkuikit.common.applyContainerPadding
import ru.telvolin.paysdkuikit.granat.button.MtsPaySdkUiKitButton
import payment.ui2.IdRes
import payment.ui2.LayoutRes
import app.ui.extensions.setThrottledClickListener

class PaySdkUiKitPromisedPayment @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Событие по нажатию на кнопку открытия.
     */
    var onButtonOpenClick: (() -> Unit)? = null

    private lateinit var titleView: TextView
    private lateinit var openButton: MtsPaySdkUiKitButton

    init {
        // Inflation must come before the findViewById calls, because the lateinit fields are
        // filled from the children it attaches.
        inflate(context, LayoutRes.promisedPayment, this)
        titleView = findViewById(IdRes.promisedPaymentTitle)
        openButton = findViewById(IdRes.promisedPaymentOpenButton)

        applyContainerPadding()

        openButton.setThrottledClickListener(listener = ::onOpenButtonClick)
    }

    /**
     * A null onButtonOpenClick makes the tap do nothing.
     */
    private fun onOpenButtonClick(openButton: View) {
        onButtonOpenClick?.invoke()
    }
}
