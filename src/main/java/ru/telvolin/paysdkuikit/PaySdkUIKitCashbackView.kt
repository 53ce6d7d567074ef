/*
 * Cashback block for a payment screen that shows a balance with an icon, a description and two
 * buttons whose styles mirror each other, and reports the user's choice through onCashbackClick.
 * The badge button means using cashback and the action button means declining it, and each click
 * restyles both buttons before the callback fires. setCashbackAllow and markCashbackUsed share the
 * cashbackAllowed and cashbackUsed flags. As a result, setCashbackAllow(true) after
 * markCashbackUsed keeps the badge hidden, and setUseCashback only takes effect after
 * setCashbackAllow(true).
 */
package ru.telvolin.paysdkuikit

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import resources.PaySdkAttrIds
import resources.PaySdkIntIds
import resources.PaySdkLayoutIds
import resources.PaySdkStringIds
import resources.PaySdkViewIds

import clicks.bind
import uikit.ViewStyler
import ru.telvolin.paysdkuikit.ext.buildStyledText
import ru.telvolin.paysdkuikit.ext.resolveAttr
import ru.telvolin.paysdkuikit.ext.setStyledText
import ru.telvolin.paysdkuikit.ext.setVisible
import ru.telvolin.paysdkuikit.granat.button.ButtonType
import ru.telvolin.paysdkuikit.granat.button.PaySdkUiKitButton

public class PaySdkUIKitCashbackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Реагирует на нажатия кнопок.
     * Отправляет true при нажатии на кнопку с бейджем, иначе false.
     */
    public var onCashbackClick: ((isChecked: Boolean) -> Unit)? = null

    private val balanceView: TextView
    private val actionButton: PaySdkUiKitButton
    private val badgeButton: PaySdkUiKitButtonBadge
    private val descriptionView: TextView

    private var cashbackAllowed = false
    /**
     * Set only by markCashbackUsed and never cleared, so once used the badge stays hidden for the
     * rest of the view's life.
     */
    private var cashbackUsed = false

    init {
        // The layout must be inflated into this view first so the findViewById calls below can
        // find its children.
        View.inflate(context, PaySdkLayoutIds.cashbackView, this)

        balanceView = findViewById(PaySdkViewIds.cashbackBalance)
        actionButton = findViewById(PaySdkViewIds.cashbackActionButton)
        badgeButton = findViewById(PaySdkViewIds.cashbackBadgeButton)
        descriptionView = findViewById(PaySdkViewIds.cashbackDescription)

        ViewStyler.style(this)
        // Only the top padding is replaced with the resolved block padding, while left, right and
        // bottom keep their current values.
        setPadding(paddingLeft, resolveAttr(context, PaySdkAttrIds.blockPaddingVertical), paddingRight, paddingBottom)
        bindClicks()
        styleBalance()
    }

    /**
     * Swaps the two button styles: active gives the badge SECONDARY_INVERTED and the action button
     * GHOST, and inactive gives the reverse, so only one of them looks emphasised at a time.
     */
    private fun applyButtonState(active: Boolean) {
        if (active) {
            badgeButton.setButtonType(ButtonType.SECONDARY_INVERTED)
            actionButton.setTypeState(ButtonType.GHOST)
        } else {
            badgeButton.setButtonType(ButtonType.GHOST)
            actionButton.setTypeState(ButtonType.SECONDARY_INVERTED)
        }
    }

    private fun bindClicks() {
        actionButton.bind { onNegativeClick() }
        badgeButton.setOnClickListener { onPositiveClick() }
    }

    /**
     * The buttons are restyled even when no callback is set.
     */
    private fun onNegativeClick() {
        applyButtonState(active = false)
        onCashbackClick?.invoke(false)
    }

    private fun onPositiveClick() {
        applyButtonState(active = true)
        onCashbackClick?.invoke(true)
    }

    private fun styleBalance() {
        balanceView.setStyledText(
            buildStyledText(
                PaySdkIntIds.cashbackIcon,
                null,
                null,
                resolveAttr(context, PaySdkAttrIds.balanceIconSize),
                null,
            ),
        )
    }

    /**
     * Помечает, что кэшбэк стал использован и сбрасывает состояние бейджа.
     */
    public fun markCashbackUsed() {
        cashbackUsed = true
        badgeButton.apply {
            setButtonText(context.getString(PaySdkStringIds.cashbackApplied))
            resetButtonText()
            setBadgeVisibility(false)
        }
    }

    /**
     * Разрешает показ бейджа и настраивает описание/иконку в зависимости от доступности кэшбэка.
     *
     * @param isAllow Можно ли использовать кэшбэк.
     */
    public fun setCashbackAllow(isAllow: Boolean) {
        cashbackAllowed = isAllow
        // The badge shows only when cashback is allowed and not yet used; for example, allowing
        // after markCashbackUsed gives true && false, so the badge stays hidden.
        badgeButton.setBadgeVisibility(isAllow && !cashbackUsed)
        // The description is shown only while cashback is unavailable, and a later
        // setCashbackDescription call can override this.
        descriptionView.setVisible(!isAllow)
        badgeButton.isClickable = isAllow
        if (isAllow) {
            badgeButton.resetButtonText()
            badgeButton.setBadgeIcon(PaySdkIntIds.cashbackIcon, 0)
        } else {
            badgeButton.setButtonIcon(PaySdkIntIds.cashbackUnavailableIcon, 1)
        }
    }

    /**
     * Устанавливает сумму доступного кэшбэка
     * @param availableCashback количество кэшбэка
     */
    public fun setCashbackBalance(availableCashback: String) {
        balanceView.text = availableCashback
    }

    /**
     * Устанавливает описание
     * @param text описание
     */
    public fun setCashbackDescription(text: String?) {
        // Null or empty text hides the description; empty text is still assigned, while null keeps
        // the previous text behind the hidden view.
        descriptionView.setVisible(text.isNullOrEmpty().not())
        if (text != null) {
            descriptionView.text = text
        }
    }

    /**
     * Устанавливает состояние бейджа
     * @param isActive состояние кэшбека
     */
    public fun setCashbackIsActive(isActive: Boolean) {
        applyButtonState(isActive)
    }

    /**
     * Устанавливает текст бейджа, если кэшбэк разрешён
     * @param useCashback кэшбек
     */
    public fun setUseCashback(useCashback: String) {
        // Text set while cashback is not allowed is dropped, not stored for later.
        if (cashbackAllowed) {
            badgeButton.setBadgeText(useCashback)
        }
    }
}
