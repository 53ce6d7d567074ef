/*
 * A cashback block with two buttons: charging (the callback receives false) and withdrawal (the
 * callback receives true). It also has a balance badge, a description with an optional image and
 * an optional warning line. Each set…State or set…Cashback method fills the button titles, amount
 * texts and enabled flags for one scenario. User clicks and setCashbackActive both go through
 * updateButtons, which restyles the pair so exactly one is highlighted, and then they notify
 * onButtonClick. Which button is selected lives only in the button styles and is not stored here.
 */
package ru.telvolin.paysdkuikit.cashback

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import by.kirich1409.viewbindingdelegate.viewBinding
import app.ui.extensions.getDimenPixels
import app.ui.extensions.setThrottledClickListener
import image.RightImageLoader
import ru.telvolin.paysdkuikit.common.applyDefaultContainerPadding
import ru.telvolin.paysdkuikit.common.createInsetDrawable
import ru.telvolin.paysdkuikit.common.setLeftDrawable
import ru.telvolin.paysdkuikit.databinding.MtsPaySdkUikitCashbackViewBinding
import ru.telvolin.paysdkuikit.granat.button.ButtonStyle
import uikit.R
import app.util.withGlide

/**
 * Кастомный View для отображения кэшбэка
 */
class MtsPaySdkUIKitCashbackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Колбэк при нажатии на кнопку списания/не списания кэшбэка
     */
    var onButtonClick: ((isWithdrawal: Boolean) -> Unit)? = null

    /**
     * Inflates the layout with this view as parent. Every setter below writes into these children.
     */
    private val binding: MtsPaySdkUikitCashbackViewBinding by viewBinding({
        MtsPaySdkUikitCashbackViewBinding.inflate(LayoutInflater.from(context), this)
    })
    /**
     * Must stay declared after binding, because property initializers run in order and this one
     * reads binding.
     */
    private val imageLoader = RightImageLoader(binding.mtsPaySdkUiKitCashbackImageViewDescriptionIcon)

    /**
     * Инициализация блока
     */
    init {
        // Only the right padding is overridden, with the cashback-specific dimension.
        applyDefaultContainerPadding(right = R.dimen.cashback_container_padding)
        setupClicks()
        setupBadge()
    }

    /**
     *  Переключаем стили кнопок: [isEnabled] = true (при активной кнопке списания) - выделяется кнопка списания,
     *  иначе выделяется кнопка начисления
     */
    private fun updateButtons(isEnabled: Boolean) = binding.apply {
        // Withdrawal is highlighted only when it is requested and its button is also enabled.
        // Otherwise charging is highlighted. Example: after setChargingState disables withdrawal,
        // setCashbackActive(true) still highlights charging.
        if (isEnabled && mtsPaySdkUiKitCashbackButtonWithdrawal.isEnabled) {
            mtsPaySdkUiKitCashbackButtonWithdrawal.buttonType = ButtonStyle.ALWAYS_WHITE
            mtsPaySdkUiKitCashbackButtonCharging.buttonType = ButtonStyle.GHOST
        } else {
            mtsPaySdkUiKitCashbackButtonWithdrawal.buttonType = ButtonStyle.GHOST
            mtsPaySdkUiKitCashbackButtonCharging.buttonType = ButtonStyle.ALWAYS_WHITE
        }
    }

    /**
     * Тип начисления кэшбэка от суммы покупки
     *   - [AMOUNT] (amount) - начисление фиксированной суммы
     *   - [PERCENTAGE] (percentage) - начисление на % от суммы покупки
     */
    enum class ChargingType {
        AMOUNT,
        PERCENTAGE,
        /**
         * Selects an empty amount text on the charging button.
         */
        NONE,
    }

    /**
     * Устанавливаем клики на кнопки списания и не списания кэшбэка
     */
    private fun setupClicks() = with(binding) {
        // Restyles first, then reports false, so the callback sees the charging button already
        // highlighted.
        mtsPaySdkUiKitCashbackButtonCharging.setThrottledClickListener {
            updateButtons(isEnabled = false)
            onButtonClick?.invoke(false)
        }
        // Reports true after restyling. The highlight still falls back to charging if this button
        // is disabled.
        mtsPaySdkUiKitCashbackButtonWithdrawal.setThrottledClickListener {
            updateButtons(isEnabled = true)
            onButtonClick?.invoke(true)
        }
    }

    /**
     * Устанавливаем иконку у бейджа с балансом кэшбэка
     */
    private fun setupBadge() {
        with(binding.mtsPaySdkUiKitCashbackBadgeBalance) {
            // The right inset puts a gap between the badge icon and the balance text.
            val drawable = this@MtsPaySdkUIKitCashbackView.createInsetDrawable(
                drawableResId = R.drawable.ic_cashback_badge,
                insetRight = this@MtsPaySdkUIKitCashbackView.getDimenPixels(R.dimen.cashback_badge_icon_padding)
            )
            setLeftDrawable(drawable)
        }
    }

    /**
     * Предупреждающий текст
     */
    var warningText: String?
        get() = binding.warningMessage.text?.toString()
        set(value) = with(binding.warningMessage) {
            setText(value)
            // Visibility follows the text the view actually holds, so both null and "" hide the
            // warning.
            isVisible = !text.isNullOrEmpty()
        }

    /**
     * Устанавливаем значения начисления
     * @param value кешбэк в %/руб. (если есть)
     * @param chargingType тип кэшбэка (%/руб./не указано)
     * @param isEnabled флаг того, активна ли кнопка начисления
     */
    fun setChargingState(
        value: String,
        chargingType: ChargingType,
        isEnabled: Boolean,
    ) = with(binding) {
        val chargingTitle = context.getString(R.string.mts_pay_sdk_uikit_cashback_charging_title)
        val chargingText = when (chargingType) {
            // A fixed amount is formatted with the same template that setBalance and the
            // withdrawal amounts use.
            ChargingType.AMOUNT -> context.getString(
                R.string.mts_pay_sdk_uikit_cashback_withdrawal_template, value
            )

            ChargingType.PERCENTAGE -> context.getString(
                R.string.mts_pay_sdk_uikit_cashback_percent_template, value
            )

            // With no charging type, the button shows only its title.
            ChargingType.NONE -> ""
        }
        val withdrawalTitle = context.getString(R.string.mts_pay_sdk_uikit_cashback_withdrawal_title)
        // In this state withdrawal always gets an empty amount text and is disabled below,
        // whatever isEnabled says.
        val withdrawalText = ""
        mtsPaySdkUiKitCashbackButtonCharging.apply {
            text = chargingTitle
            amountText = chargingText
            this.isEnabled = isEnabled
        }
        mtsPaySdkUiKitCashbackButtonWithdrawal.apply {
            text = withdrawalTitle
            amountText = withdrawalText
            this.isEnabled = false
        }
    }

    /**
     * Like setChargingState, but withdrawal is filled too. Each button gets its own enabled flag:
     * isEnabledCharging for charging and isEnabled for withdrawal.
     */
    fun setChargingAndWithdrawal(
        withdrawalAmount: String,
        chargingValue: String,
        chargingType: ChargingType,
        isEnabledCharging: Boolean,
        isEnabled: Boolean,
        isSubscriptionText: Boolean,
        isShowAmount: Boolean,
    ) = with(binding) {
        val chargingTitle = context.getString(R.string.mts_pay_sdk_uikit_cashback_charging_title)
        val chargingText = when (chargingType) {
            ChargingType.AMOUNT -> context.getString(
                R.string.mts_pay_sdk_uikit_cashback_withdrawal_template, chargingValue
            )

            ChargingType.PERCENTAGE -> context.getString(
                R.string.mts_pay_sdk_uikit_cashback_percent_template, chargingValue
            )

            ChargingType.NONE -> ""
        }
        mtsPaySdkUiKitCashbackButtonCharging.apply {
            text = chargingTitle
            amountText = chargingText
            this.isEnabled = isEnabledCharging
        }

        // The subscription title replaces the regular withdrawal title only when
        // isSubscriptionText is true.
        val withdrawalTitle = if (isSubscriptionText) {
            context.getString(R.string.mts_pay_sdk_uikit_cashback_subscription_title)
        } else {
            context.getString(R.string.mts_pay_sdk_uikit_cashback_withdrawal_title)
        }
        // When isShowAmount is false, withdrawalAmount is ignored and the amount line is empty.
        val withdrawalText = if (isShowAmount) {
            context.getString(R.string.mts_pay_sdk_uikit_cashback_withdrawal_template, withdrawalAmount)
        } else {
            ""
        }
        mtsPaySdkUiKitCashbackButtonWithdrawal.apply {
            text = withdrawalTitle
            amountText = withdrawalText
            this.isEnabled = isEnabled
        }
    }

    fun setDescription(description: String, imageUrl: String?) = with(binding) {
        tvDescription.text = description
        // An empty description hides the text view.
        tvDescription.isVisible = description.isNotEmpty()
        // A null imageUrl starts no load and leaves the current icon untouched.
        if (imageUrl != null) {
            context.withGlide { requestManager ->
                requestManager.load(imageUrl).centerCrop().into(imageLoader)
            }
        }
    }

    fun setBalance(balance: String) = with(binding) {
        // The raw balance string is wrapped in the withdrawal amount template.
        mtsPaySdkUiKitCashbackBadgeBalance.text =
            context.getString(R.string.mts_pay_sdk_uikit_cashback_withdrawal_template, balance)
    }

    /**
     * Same effect as a click: restyles through updateButtons and then notifies the callback with
     * the requested value. Unlike updateButtons, the callback is not gated on the withdrawal
     * button being enabled.
     */
    fun setCashbackActive(isActive: Boolean) {
        updateButtons(isActive)
        onButtonClick?.invoke(isActive)
    }

    /**
     * Устанавливаем значения блока для пополнения с карты и списания суммы [withdrawal]
     */
    fun setRefillCashback(withdrawal: String) = with(binding) {
        val chargingTitle = context.getString(R.string.mts_pay_sdk_uikit_cashback_refill_from_card)
        val withdrawalTitle = context.getString(R.string.mts_pay_sdk_uikit_cashback_withdrawal_title)
        val withdrawalText = context.getString(
            R.string.mts_pay_sdk_uikit_cashback_withdrawal_template, withdrawal
        )
        // The charging button's enabled state is not touched here and keeps whatever an earlier
        // setter left.
        mtsPaySdkUiKitCashbackButtonCharging.apply {
            text = chargingTitle
            amountText = ""
        }
        mtsPaySdkUiKitCashbackButtonWithdrawal.apply {
            text = withdrawalTitle
            amountText = withdrawalText
            // Here withdrawal is always enabled, unlike setRefillState, where the caller decides.
            isEnabled = true
        }
    }

    fun setRefillState(
        amount: String?,
        isEnabled: Boolean,
        isSubscriptionText: Boolean,
        isShowAmount: Boolean,
    ) = with(binding) {
        // Same charging title as setRefillCashback. The withdrawal side adds the subscription
        // title and amount switches used in setChargingAndWithdrawal.
        val chargingTitle = context.getString(R.string.mts_pay_sdk_uikit_cashback_refill_from_card)
        val withdrawalTitle = if (isSubscriptionText) {
            context.getString(R.string.mts_pay_sdk_uikit_cashback_subscription_title)
        } else {
            context.getString(R.string.mts_pay_sdk_uikit_cashback_withdrawal_title)
        }
        // The amount is formatted only when isShowAmount is true. Otherwise it is ignored and the
        // line stays empty.
        val withdrawalText = if (isShowAmount) {
            context.getString(R.string.mts_pay_sdk_uikit_cashback_withdrawal_template, amount)
        } else {
            ""
        }
        mtsPaySdkUiKitCashbackButtonCharging.apply {
            text = chargingTitle
            amountText = ""
        }
        mtsPaySdkUiKitCashbackButtonWithdrawal.apply {
            text = withdrawalTitle
            amountText = withdrawalText
            this.isEnabled = isEnabled
        }
    }
}
