package app.mapping

import app.payment.method.BindingHolder
import app.payment.method.BindingType
import app.payment.method.CardBrand
import app.payment.method.CardDetailsOptions
import app.payment.method.ExternalPayUrl
import app.payment.method.LogoStyle
import app.payment.method.MessageLink
import app.payment.method.MessageType
import app.payment.method.PaymentAmount
import app.payment.method.PaymentMethod
import app.payment.method.PaymentMethodType
import app.payment.method.PaymentMethodsCatalog
import app.payment.method.PromisedPaymentOptions
import app.payment.method.SberPayOptions
import app.payment.method.SbpOptions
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
            // Flags arrive as strings: only "true", in any letter case, gives true, and any other
            // value gives false. An order of "3" becomes 3, while a missing or non-numeric order
            // such as "x" becomes 0.
            CardDetailsOptions(
                isNeedShowSaveCardCheck = needSaveCardCheckboxIsShowed.toBoolean(),
                isNeedSaveCardCheck = needSaveCardCheckboxIsSelected.toBoolean(),
                showLoyalty = isLoyaltyAvailable.toBoolean(),
                isAutoPaymentAvailable = isAutoPaymentAvailable.toBoolean(),
                showObvimex = isFiscalDeliveryAvailable.toBoolean(),
                isBnplAvailable = isBnplAvailable.toBoolean(),
                order = order?.toIntOrNull() ?: 0,
                chargeDetails = paymentMandatoryInfo?.toChargeDetails(),
                bnplBubbleTitle = bubbleTitle,
                bnplBubbleSubtitle = bubbleSubtitle,
            )
        },
        sbp = sbp?.run {
            // The SBP order also defaults to 0, so with no order sent it compares equal to a card
            // that also has none.
            SbpOptions(
                showLoyalty = isLoyaltyAvailable.toBoolean(),
                showObvimex = isFiscalDeliveryAvailable.toBoolean(),
                isBnplAvailable = isBnplAvailable.toBoolean(),
                isSbpTokenAvailable = isSbpTokenAvailable.toBoolean(),
                isAutoPaymentAvailable = isAutoPaymentAvailable.toBoolean(),
                order = order?.toIntOrNull() ?: 0,
                chargeDetails = paymentMandatoryInfo?.toChargeDetails(),
                bnplBubbleTitle = bubbleTitle,
                bnplBubbleSubtitle = bubbleSubtitle,
            )
        },
        sberPay = sberPay?.run {
            // The SberPay order defaults to 999, so without one it compares after any method that
            // defaulted to 0.
            SberPayOptions(
                showLoyalty = isLoyaltyAvailable.toBoolean(),
                isAutoPaymentAvailable = isAutoPaymentAvailable.toBoolean(),
                order = order?.toIntOrNull() ?: 999,
                isBnplAvailable = isBnplAvailable.toBoolean(),
                showObvimex = isFiscalDeliveryAvailable.toBoolean(),
                chargeDetails = paymentMandatoryInfo?.toChargeDetails(),
                bnplBubbleTitle = bubbleTitle,
                bnplBubbleSubtitle = bubbleSubtitle,
            )
        },
        promisedPayment = promisedPayment?.run {
            // The promised payment order also defaults to 999. The external pay URL is set only
            // when externalPay is present.
            PromisedPaymentOptions(
                order = order?.toIntOrNull() ?: 999,
                showLoyalty = isLoyaltyAvailable.toBoolean(),
                isBnplAvailable = isBnplAvailable.toBoolean(),
                showObvimex = isFiscalDeliveryAvailable.toBoolean(),
                buttonTitle = title,
                buttonSubtitle = subtitle,
                toolTipText = toolTipText,
                imageUrl = imageUrl,
                extPayUrl = externalPay?.run { ExternalPayUrl(url = url) },
            )
        },
    )

/**
 * [PaymentMethodItem2] → [PaymentMethod].
 *
 * String flags are parsed into booleans, a missing or unparsable order becomes 0.
 */
fun PaymentMethodItem2.toPaymentMethod(): PaymentMethod {
    // eWalletBinding feeds both the card brand and the binding. When it is null, binding is null
    // and the brand comes from CardBrand.fromType(null).
    val cardDetails = eWalletBinding
    // complexType is kept raw and is also resolved into paymentType. Unlike the catalog mapper,
    // chargeDetails is built inline here rather than through toChargeDetails().
    return PaymentMethod(
        cardType = CardBrand.fromType(cardDetails?.cardType),
        id = id,
        title = title,
        subTitle = subTitle,
        bnplBubbleTitle = bubbleTitle,
        bnplBubbleSubtitle = bubbleSubtitle,
        isSelect = isSelected.toBoolean(),
        binding = cardDetails?.let { BindingHolder(type = BindingType.fromValue(it.bindingType)) },
        imageUrl = imageUrl,
        skinType = SkinType.fromKey(imageType),
        logoStyle = LogoStyle.fromKey(imageStyle),
        amount = balance?.let { PaymentAmount(value = it.amount.toBigDecimal(), currencyCode = it.currency) },
        isLoyaltyAvailable = isLoyaltyAvailable.toBoolean(),
        isAutoPaymentAvailable = isAutoPaymentAvailable.toBoolean(),
        isBnplAvailable = isBnplAvailable.toBoolean(),
        isCvcChallengeRequired = isCvcChallengeRequired.toBoolean(),
        order = order?.toIntOrNull() ?: 0,
        paymentType = PaymentMethodType.fromType(complexType),
        complexType = complexType,
        chargeDetails = paymentMandatoryInfo?.let { uiStatus ->
            UserMessage(
                type = MessageType.fromValue(uiStatus.type),
                text = uiStatus.text,
                reference = uiStatus.reference?.let { MessageLink(text = it.text, extUrl = it.extUrl) },
            )
        },
        isFiscalDeliveryAvailable = isFiscalDeliveryAvailable.toBoolean(),
        tooltip = toolTipText,
    )
}
