/*
 * Presents an auto-payment switch with a settings button and a text line whose content and
 * clickability follow the switch. Callers store the description and promo text through setters.
 * The text setters and each switch change run updateAutoPaymentViewVisibility, which reads the
 * switch state and picks which stored text to show. Settings clicks, switch changes and link
 * clicks are each forwarded to their own callback.
 */
package ru.telvolin.paysdkuikit

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.extensions.setVisible
import ru.telvolin.paysdkuikit.common.applyContainerPadding
import ru.telvolin.paysdkuikit.common.removeLinkUnderlines
import ru.telvolin.paysdkuikit.common.setLinkColor
import ru.telvolin.paysdkuikit.granat.MtsPaySdkUiKitSwitch
import ui.text.LinkClickMovementMethod

class PaySdkUiKitAutoPaymentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val autoPaymentTitleView: TextView
    private val autoPaymentLinkView: TextView
    private val autoPaymentSettingsButton: TextView
    private val autoPaymentSwitch: MtsPaySdkUiKitSwitch
    /**
     * Text shown while the switch is on; null leaves the line empty and hidden.
     */
    private var autoPaymentLinkDescriptionText: String? = null
    /**
     * Text shown while the switch is off; when null, the linkText string resource is used instead.
     */
    private var autoPaymentLinkEmptyText: Spanned? = null

    var onButtonSettingsClicked: (() -> Unit)? = null
    var onAutoPaymentSwitched: ((Boolean) -> Unit)? = null
    var onAutoPaymentLinkClick: (() -> Unit)? = null

    // Shared movement method that reports link clicks while auto payment is off
    private val autoPaymentLinkMovementMethod = LinkClickMovementMethod { notifyLinkClicked() }

    fun setDescription(text: String) {
        this.autoPaymentLinkDescriptionText = text
        updateAutoPaymentViewVisibility()
    }

    fun setPromoText(text: Spanned) {
        this.autoPaymentLinkEmptyText = text
        updateAutoPaymentViewVisibility()
    }

    fun setLinkColor(@ColorRes resColor: Int) = autoPaymentLinkView.setLinkColor(resColor)

    fun setSettingsButtonText(text: String) {
        autoPaymentSettingsButton.text = text
        updateAutoPaymentViewVisibility()
    }

    fun setSwitch(isOn: Boolean) {
        autoPaymentSwitch.isChecked = isOn
    }

    init {
        inflate(context, R.layout.auto_payment_view, this)

        autoPaymentTitleView = findViewById(R.id.autoPaymentTitle)
        autoPaymentLinkView = findViewById(R.id.autoPaymentLink)
        autoPaymentSettingsButton = findViewById(R.id.autoPaymentSettings)
        autoPaymentSwitch = findViewById(R.id.autoPaymentSwitch)

        applyContainerPadding(R.dimen.horisontalPadding, R.dimen.verticalPaddingStandard)

        autoPaymentSettingsButton.setOnClickListener {
            notifySettingsClicked()
        }
        autoPaymentSwitch.setOnCheckedChangeListener { _, isChecked ->
            notifySwitchToggled(isChecked)
        }
    }

    private fun notifySettingsClicked() {
        onButtonSettingsClicked?.invoke()
    }

    private fun notifySwitchToggled(isOn: Boolean) {
        // Views are updated before the callback runs, so a listener that reads this view sees the
        // new state.
        updateAutoPaymentViewVisibility()
        onAutoPaymentSwitched?.invoke(isOn)
    }

    private fun notifyLinkClicked() {
        onAutoPaymentLinkClick?.invoke()
    }

    private fun updateAutoPaymentViewVisibility() {
        val isChecked = autoPaymentSwitch.isChecked
        autoPaymentSettingsButton.setVisible(isChecked)
        // When the switch is on, there is no movement method, so the description is plain, link
        // taps are not reported, and the settings button shows. When it is off, the promo text or
        // the default linkText becomes clickable through the shared movement method, and the
        // settings button is hidden.
        if (isChecked) {
            autoPaymentLinkView.movementMethod = null
            autoPaymentLinkView.text = autoPaymentLinkDescriptionText
        } else {
            autoPaymentLinkView.movementMethod = autoPaymentLinkMovementMethod
            autoPaymentLinkView.text = autoPaymentLinkEmptyText ?: context.getString(R.string.linkText)
        }
        autoPaymentLinkView.removeLinkUnderlines()
        // Hidden when the chosen text is empty, for example with the switch on and no description
        // set.
        autoPaymentLinkView.setVisible(!autoPaymentLinkView.text.isNullOrEmpty())
    }
}
