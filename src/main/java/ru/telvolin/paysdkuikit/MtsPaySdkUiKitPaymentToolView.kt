/*
 * A payment-method row inflated from a layout: a cell shows the method's title, subtitle, balance,
 * image and an optional token badge, with a card title and a hint beside it. setSinglePaymentTool
 * decides whether the row is tappable, showing the hint and the cell's right icon only when
 * several methods exist. Taps reach onViewClicked only through the container listener and only
 * while this view is enabled.
 */
package ru.telvolin.paysdkuikit

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.extensions.setVisible
import payment.ui2.DrawableRes
import payment.ui2.IdRes
import payment.ui2.LayoutRes
import payment.ui2.PaymentOptionModel
import ru.telvolin.paysdkuikit.cell.PaySdkUiKitCell

class MtsPaySdkUiKitPaymentToolView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val clickableContainer: ConstraintLayout
    private val cardTitleView: TextView
    private val cell: PaySdkUiKitCell
    private val hintView: TextView

    private var viewClickListener: (() -> Unit)? = null

    /**
     * Storing a callback alone does nothing; it fires only after setSinglePaymentTool(false) has
     * attached the container listener.
     */
    var onViewClicked: (() -> Unit)?
        get() = viewClickListener
        set(value) {
            viewClickListener = value
        }

    init {
        inflate(context, LayoutRes.paymentToolView, this)
        clickableContainer = findViewById(IdRes.paymentToolContainer)
        cell = findViewById(IdRes.paymentToolCell)
        hintView = findViewById(IdRes.paymentToolHint)
        cardTitleView = findViewById(IdRes.paymentToolCardTitle)
    }

    /**
     * The container listener is only ever set or removed here.
     */
    fun setSinglePaymentTool(isSinglePaymentTool: Boolean) {
        hintView.setVisible(!isSinglePaymentTool)
        cell.setRightIconVisibility(!isSinglePaymentTool)
        if (!isSinglePaymentTool) {
            clickableContainer.setOnClickListener(::onContainerClick)
        } else {
            clickableContainer.setOnClickListener(null)
        }
    }

    private fun onContainerClick(view: View) {
        // This checks the enabled state of this view, not of the container that received the
        // click.
        if (this.isEnabled) {
            viewClickListener?.invoke()
        }
    }

    fun setCardTitle(title: String) {
        cardTitleView.text = title
    }

    internal fun setPaymentToolInfo(toolConfig: PaymentOptionModel) {
        cell.apply {
            title = toolConfig.textTitle
            subtitle = toolConfig.textSubTitle
            rightTopText = toolConfig.textBalance
            useLeftImageBorder = toolConfig.useLeftImageBorder
            // When isSbpToken is false both badge calls are skipped, and the cell's current badge
            // state is left as it was.
            if (toolConfig.isSbpToken) {
                setBadgeBottomRightResource(DrawableRes.sbpTokenBadge)
                setShowBottomRightBadge(true)
            }
            loadBackgroundImage(toolConfig.imageUrl, toolConfig.imageResId)
            // This hides the right icon after the info is set, overriding what
            // setSinglePaymentTool chose before, so the order of these calls decides whether the
            // icon shows.
            setRightIconVisibility(false)
        }
    }
}
