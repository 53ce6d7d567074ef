/*
 * Maps the payment-method API models into SDK models. toPaymentConfig builds the per-method
 * options catalog, and toPaymentMethod converts a single payment tool entry. Both parse flags with
 * toBoolean and parse order strings with toIntOrNull plus a fallback. Both also turn mandatory
 * info into a UserMessage, toPaymentConfig through toChargeDetails and toPaymentMethod inline with
 * the same three fields. The invoice and checkout mappers call both functions to fill
 * SimplePaymentMethods.
 */
package app.mapping

import app.payment.method.BindingHolder
import app.payment.method.BindingType
import app.payment.method.CardBrand
import app.payment.method.PaymentOptions as CardDetailsOptions
import app.payment.method.ExternalPayUrl
import app.payment.method.LogoStyle
import app.payment.method.MessageLink
import app.payment.method.MessageType
import app.payment.method.PaymentAmount
import app.payment.method.PaymentMethod
import app.payment.method.PaymentMethodType
import app.payment.method.PaymentMethods as PaymentMethodsCatalog
import app.payment.method.PaymentMethodOption as PromisedPaymentOptions
import app.payment.method.PaymentScreenSummary as SberPayOptions
import app.payment.method.PaymentScreenDetails as SbpOptions
import app.payment.method.SkinType
import app.payment.method.UserMessage
import payment.models.PaymentMethodItem2
import payment.models.PaymentMethods

/**
 * [PaymentMethods] → [PaymentMethodsCatalog].
 *
 * Missing or unparsable order values fall back to 0 for card and SBP, 999 for SberPay and promised payment.
 */
fun PaymentMethods.toPaymentConfig(): PaymentMethodsCatalog =
    PaymentMethodsCatalog(
        card = card?.run {
            // Card options. If these flags arrive as strings, Kotlin's toBoolean returns true only
            // for "true" in any letter case, so "1" or "yes" map to false. For order, "2" becomes
            // 2, while "2.0" or null becomes 0.
            CardDetailsOptions(
                isNeedSaveCardCheckboxIsShowed = needSaveCardCheckboxIsShowed.toBoolean(),
                isNeedSaveCardCheckboxIsSelected = needSaveCardCheckboxIsSelected.toBoolean(),
                isLoyaltyAvailable = isLoyaltyAvailable.toBoolean(),
                isAutoPaymentAvailable = isAutoPaymentAvailable.toBoolean(),
                isFiscalDeliveryAvailable = isFiscalDeliveryAvailable.toBoolean(),
                isBnplAvailable = isBnplAvailable.toBoolean(),
                order = order?.toIntOrNull() ?: 0,
                paymentMandatoryInfo = paymentMandatoryInfo?.toChargeDetails(),
                bubbleTitle = bubbleTitle,
                bubbleSubtitle = bubbleSubtitle,
            )
        },
        sbp = sbp?.run {
            // SBP options carry the card flags plus isSbpTokenAvailable but no save-card checkbox
            // flags. Order falls back to 0, as it does for card.
            SbpOptions(
                isLoyaltyAvailable = isLoyaltyAvailable.toBoolean(),
                isFiscalDeliveryAvailable = isFiscalDeliveryAvailable.toBoolean(),
                isBnplAvailable = isBnplAvailable.toBoolean(),
                isSbpTokenAvailable = isSbpTokenAvailable.toBoolean(),
                isAutoPaymentAvailable = isAutoPaymentAvailable.toBoolean(),
                order = order?.toIntOrNull() ?: 0,
                paymentMandatoryInfo = paymentMandatoryInfo?.toChargeDetails(),
                bubbleTitle = bubbleTitle,
                bubbleSubtitle = bubbleSubtitle,
            )
        },
        sberPay = sberPay?.run {
            // Built into the class imported here as SberPayOptions. Its order fallback is 999, so
            // "abc" or a missing order yields 999 rather than 0.
            SberPayOptions(
                isLoyaltyAvailable = isLoyaltyAvailable.toBoolean(),
                isAutoPaymentAvailable = isAutoPaymentAvailable.toBoolean(),
                order = order?.toIntOrNull() ?: 999,
                isBnplAvailable = isBnplAvailable.toBoolean(),
                isFiscalDeliveryAvailable = isFiscalDeliveryAvailable.toBoolean(),
                paymentMandatoryInfo = paymentMandatoryInfo?.toChargeDetails(),
                bubbleTitle = bubbleTitle,
                bubbleSubtitle = bubbleSubtitle,
            )
        },
        promisedPayment = promisedPayment?.run {
            // Promised payment has no mandatory info or bubble texts. It carries its own title,
            // subtitle, tooltip and image, plus an optional external pay link wrapped in
            // ExternalPayUrl. Order falls back to 999.
            PromisedPaymentOptions(
                order = order?.toIntOrNull() ?: 999,
                isLoyaltyAvailable = isLoyaltyAvailable.toBoolean(),
                isBnplAvailable = isBnplAvailable.toBoolean(),
                isFiscalDeliveryAvailable = isFiscalDeliveryAvailable.toBoolean(),
                title = title,
                subtitle = subtitle,
                toolTipText = toolTipText,
                imageUrl = imageUrl,
                externalPay = externalPay?.run { ExternalPayUrl(url = url) },
            )
        },
    )

/**
 * [PaymentMethodItem2] → [PaymentMethod].
 *
 * String flags are parsed into booleans, a missing or unparsable order becomes 0.
 */
fun PaymentMethodItem2.toPaymentMethod(): PaymentMethod {
    // eWalletBinding is read once. When it is absent, CardBrand.fromType receives null and no
    // BindingHolder is created.
    val cardDetails = eWalletBinding
    // complexType is kept twice: once parsed through PaymentMethodType.fromType and once as the
    // raw string in complexTypeStr. The balance amount goes through toBigDecimal, and isSelected
    // is parsed with toBoolean like the other flags.
    return PaymentMethod(
        cardType = CardBrand.fromType(cardDetails?.cardType),
        id = id,
        title = title,
        subTitle = subTitle,
        bubbleTitle = bubbleTitle,
        bubbleSubtitle = bubbleSubtitle,
        isSelected = isSelected.toBoolean(),
        eWalletBinding = cardDetails?.let { BindingHolder(bindingType = BindingType.fromType(it.bindingType)) },
        imageUrl = imageUrl,
        imageType = SkinType.fromType(imageType),
        imageStyle = LogoStyle.fromStyle(imageStyle),
        balance = balance?.let { PaymentAmount(amount = it.amount.toBigDecimal(), currency = it.currency) },
        isLoyaltyAvailable = isLoyaltyAvailable.toBoolean(),
        isAutoPaymentAvailable = isAutoPaymentAvailable.toBoolean(),
        isBnplAvailable = isBnplAvailable.toBoolean(),
        isCvcChallengeRequired = isCvcChallengeRequired.toBoolean(),
        order = order?.toIntOrNull() ?: 0,
        complexType = PaymentMethodType.fromType(complexType),
        complexTypeStr = complexType,
        paymentMandatoryInfo = paymentMandatoryInfo?.let { uiStatus ->
            UserMessage(
                type = MessageType.fromValue(uiStatus.type),
                text = uiStatus.text,
                reference = uiStatus.reference?.let { MessageLink(text = it.text, extUrl = it.extUrl) },
            )
        },
        isFiscalDeliveryAvailable = isFiscalDeliveryAvailable.toBoolean(),
        toolTipText = toolTipText,
    )
}
