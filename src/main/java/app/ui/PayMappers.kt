/*
 * Maps payment-method models to UI values such as titles, brand icons, option types and cashback
 * types, and builds the intent that opens a bank app. fillPaymentMethods appends new-card, SBP and
 * SberPay entries to pelneNia in that order, each only when its source is non-null. The order
 * matters because the SBP entry's suggestion flag reads the entries already present.
 */
package app.ui

import android.content.Intent
import android.net.Uri
import androidx.annotation.DrawableRes
import app.payment.method.CardBrand
import app.payment.method.PaymentMethod
import app.payment.method.PaymentMethodType
import app.payment.method.SkinType
import app.payment.model.DeeplinkResult
import app.payment.model3.AmountType
import app.payment.model4.RefillOptions
import app.ui.extensions.isTrue
import app.ui.extensions.toCompactPriceString
import app.ui.style.PaymentOption
import feature.FeatureRegistry
import payment.ui.BankListInfo
import payment5.SimplePaymentMethods
import promo3.PromoOfferTimer
import refill.RefillScenario
import refill.SimpleRefillInit
import ru.telvolin.paysdkuikit.cashback.MtsPaySdkUIKitCashbackView

/**
 * For MTS_DENGI_BANK_CARD the title is the compact balance amount, null when balance or amount is
 * missing; other types use cardName.
 */
internal fun PaymentMethod.getPaymentTitle(): String? {
    return when (complexType) {
        PaymentMethodType.MTS_DENGI_BANK_CARD -> {
            balance?.amount?.toCompactPriceString()
        }
        else -> cardName
    }
}

@DrawableRes
internal fun PaymentMethod.getCardBrandIcon(): Int? {
    return when (cardType) {
        CardBrand.MIR -> R.drawable.image_paysdkui_card_mir
        CardBrand.VISA -> R.drawable.image_paysdkui_card_visa
        CardBrand.MASTERCARD -> R.drawable.image_paysdkui_card_mastercard
        CardBrand.MAESTRO -> R.drawable.image_paysdkui_card_maestro
        CardBrand.CUP -> R.drawable.image_paysdkui_card_cup
        else -> null
    }
}

internal fun PaymentMethod.isSbpToken() = complexType == PaymentMethodType.SBP_TOKEN

internal fun List<PaymentMethod>.hasSbpToken() = firstOrNull { it.complexType == PaymentMethodType.SBP_TOKEN } != null

/* Возвращает id иконки; для сценария REFILL_CUSTOM возвращает 0 */
@DrawableRes
internal fun SimpleRefillInit?.getRefillStringRes(): Int {
    // A null receiver yields the drawable, because null?.refillScenarioType is null and never
    // equals REFILL_CUSTOM.
    return if (this?.refillScenarioType == RefillScenario.REFILL_CUSTOM) {
        0
    } else {
        R.drawable.image_paysdk_pays_sdk_sberbank
    }
}

internal fun SimpleRefillInit?.isRefillCustom(): Boolean {
    // A null receiver gives false.
    return this?.refillScenarioType == RefillScenario.REFILL_CUSTOM
}

/**
 * The intent starts with url as its data; when bankInfo has a schema, the first "https" in url is
 * replaced by that schema. The optional callback hears OPEN_APP when bankInfo is present,
 * otherwise CANCELED.
 */
internal fun BankListInfo.buildOpenAppIntent(flow: ((DeeplinkResult) -> Unit)? = null): Intent {
    return Intent(Intent.ACTION_VIEW, Uri.parse(url))
        .apply {
            val info = bankInfo
            if (info != null) {
                val schema = info.schema
                // A null schema keeps the data already set from url.
                data = schema?.let { Uri.parse(url.replaceFirst("https", it)) } ?: data
                flow?.invoke(DeeplinkResult.OPEN_APP)

                // Because apply is inline, this return leaves buildOpenAppIntent with the intent,
                // so CANCELED is reported only when bankInfo is null and a callback is given.
                if (flow != null) return this
            }

            flow?.invoke(DeeplinkResult.CANCELED)
        }
}

/**
 * SBP, NEW_CARD and SBER_PAY map directly; every other type is chosen by its imageType skin.
 */
internal fun PaymentMethod.toPaymentMethodType() = when (complexType) {
    PaymentMethodType.SBP -> PaymentOption.SBP
    PaymentMethodType.NEW_CARD -> PaymentOption.NEW_CARD
    PaymentMethodType.SBER_PAY -> PaymentOption.SBER_PAY
    else -> {
        when (imageType) {
            SkinType.PLAIN -> PaymentOption.BASE_IMAGE
            SkinType.CARD_SKIN -> PaymentOption.CARD_SKIN
        }
    }
}

internal fun AmountType.toCashbackViewType(): MtsPaySdkUIKitCashbackView.ChargingType {
    return when (this) {
        AmountType.AMOUNT -> MtsPaySdkUIKitCashbackView.ChargingType.AMOUNT
        AmountType.PERCENTAGE -> MtsPaySdkUIKitCashbackView.ChargingType.PERCENTAGE
        AmountType.NONE -> MtsPaySdkUIKitCashbackView.ChargingType.NONE
    }
}

/**
 * Scales the timer value by ten, so a remainingTime of 3 becomes 30; smoothTime does the same to
 * time.
 */
internal val PromoOfferTimer.smoothRemainingTime: Int
    get() = remainingTime * 10

internal val PromoOfferTimer.smoothTime: Int
    get() = time * 10

@JvmOverloads
internal fun SimplePaymentMethods.fillPaymentMethods(refillInitOptions: RefillOptions? = null) {
    paymentMethods?.apply {
        card?.let { card ->
            pelneNia.add(
                PaymentMethod(
                    complexType = PaymentMethodType.NEW_CARD,
                    cardType = CardBrand.NEW_CARD,
                    cardInfo = card,
                    isLoyaltyAvailable = card.isLoyaltyAvailable,
                    isAutoPayAvailable = card.isAutoPaymentAvailable,
                    isBnplAvailable = card.isBnplAvailable,
                    isSelected = false,
                    order = card.order,
                    paymentMandatoryInfo = card.paymentMandatoryInfo,
                    isFiscalDeliveryAvailable = card.isFiscalDeliveryAvailable,
                    cardName = PaymentMethodType.NEW_CARD.type,
                    bindingId = null
                )
            )
        }
        // isSuggestToOpenApp checks only entries already in pelneNia. SBP tokens must be added
        // before this call to suppress the suggestion.
        sbp?.let { sbp ->
            pelneNia.add(
                PaymentMethod(
                    complexType = PaymentMethodType.SBP,
                    cardType = CardBrand.SBP,
                    sbpInfo = sbp,
                    sbpBankInfo = null,
                    isLoyaltyAvailable = sbp.isLoyaltyAvailable,
                    isAutoPayAvailable = sbp.isAutoPaymentAvailable,
                    isBnplAvailable = sbp.isBnplAvailable,
                    isSbpTokenAvailable = sbp.isSbpTokenAvailable,
                    isSelected = false,
                    isSuggestToOpenApp = !pelneNia.hasSbpToken() && sbp.isSbpTokenAvailable.isTrue,
                    order = sbp.order,
                    paymentMandatoryInfo = sbp.paymentMandatoryInfo,
                    isFiscalDeliveryAvailable = sbp.isFiscalDeliveryAvailable,
                    cardName = PaymentMethodType.SBP.type,
                    bindingId = null
                )
            )
        }
        // SberPay is added only when the "spay-feature" key is registered in FeatureRegistry.
        if (FeatureRegistry.isRegistered("spay-feature")) {
            sberPay?.let { sberPay ->
                pelneNia.add(
                    PaymentMethod(
                        complexType = PaymentMethodType.SBER_PAY,
                        cardType = CardBrand.SBER_PAY,
                        sberPayInfo = sberPay,
                        cardName = PaymentMethodType.SBER_PAY.type,
                        isLoyaltyAvailable = sberPay.isLoyaltyAvailable,
                        isAutoPayAvailable = sberPay.isAutoPaymentAvailable,
                        isSelected = false,
                        order = sberPay.order,
                        paymentMandatoryInfo = sberPay.paymentMandatoryInfo,
                        isFiscalDeliveryAvailable = sberPay.isFiscalDeliveryAvailable,
                        bindingId = null
                    )
                )
            }
        }
        // результат не используется
        paymentMethods?.promisedPayment
    }
}
