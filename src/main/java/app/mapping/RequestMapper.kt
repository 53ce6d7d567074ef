/*
 * Converts between the payment flow models and the payment API. toUiPayment splits a payment
 * response into an optional next confirmation step and the operation result. toRequestBody builds
 * the request body and relies on toPaymentTool to choose between a direct tool and a
 * promised-payment wrapper when BNPL is used.
 */
package app.mapping

import app.payment.flow2.AuthFlow
import app.payment.flow2.AuthType
import app.payment.flow2.ConfirmOutcome
import app.payment.flow2.ConfirmRequest
import app.payment.flow2.EntityType
import app.payment.flow2.ExtAuthStep
import app.payment.flow2.OtpStep
import app.payment.flow2.PaymentProcessRequest
import app.payment.flow2.SberPayStep
import app.payment.flow2.ThreeDsChallenge
import app.payment.flow2.ThreeDsMethodStep
import app.payment.method.CardBrand
import app.payment.method.OperationKind
import app.payment.method.PaymentMethod
import payment.models.CardDetails
import payment6.CardCvc
import payment6.PaymentRequestBody
import payment6.PaymentResponse
import payment6.PaymentTool
import payment.models.PromisedPayment
import payment6.SberPayData
import payment6.SbpTool
import payout.ContactInfo
import payout.ObvimexInfo
import payout.TransferDetails

/**
 * Mapper: [PaymentResponse] → [ConfirmOutcome].
 *
 * Splits the response into the next confirm step and the operation result.
 */
fun PaymentResponse.toUiPayment(): ConfirmOutcome =
    ConfirmOutcome(
        nextStep = confirm?.run {
            // Each challenge kind in AuthFlow is filled independently from the tool, so several of
            // them or none may be set. flowType comes from tool.type.
            ConfirmRequest(
                action = EntityType.fromValue(entity),
                ui = AuthFlow(
                    flowType = AuthType.fromValue(tool.type),
                    threeDsChallenge = tool.threeDsChallenge?.run {
                        ThreeDsChallenge(acsUrl = acsUrl, paReq = paReq, termUrl = termUrl)
                    },
                    threeDsMethod = tool.threeDsMethod?.run {
                        ThreeDsMethodStep(threeDsServerTransId = threeDsServerTransId, threeDsMethodData = threeDsMethodData, threeDsMethodUrl = threeDsMethodUrl)
                    },
                    otpSend = tool.otpSend?.run {
                        OtpStep(phone = phone, leftUntilResendAttempt = leftUntilResendAttempt.toInt())
                    },
                    externalAuth = tool.externalAuth?.run {
                        ExtAuthStep(authUrl = authUrl)
                    },
                    sberPay = tool.sdk?.sdk?.run {
                        // SberPay data sits two levels deep under tool.sdk, and its fields are
                        // renamed: merchantLogin to mId, bankInvoiceId to paymentId, orderNumber
                        // to dateOrder, apiKey to orderToken, and phoneNumber to accNumber.
                        SberPayStep(
                            mId = merchantLogin,
                            paymentId = bankInvoiceId,
                            dateOrder = orderNumber,
                            orderToken = apiKey,
                            accNumber = phoneNumber,
                        )
                    },
                ),
            )
        },
        operationSummary = result?.toAddress(),
    )

/**
 * Mapper: [PaymentProcessRequest] → [PaymentRequestBody].
 */
fun PaymentProcessRequest.toRequestBody(): PaymentRequestBody {
    // The tool is resolved first because the BNPL flag decides its whole shape.
    val finalPaymentMethod = paymentTool.toPaymentTool(isUseBnpl)
    return PaymentRequestBody(
        paymentTool = finalPaymentMethod,
        additionalInfo = additionalProcess?.run {
            ObvimexInfo(
                obvimexInfo = obvimex?.run {
                    ContactInfo(phone = phone, email = email)
                },
            )
        },
        transferDetails = loyalty?.run {
            // payCredits is the amount's string form, or null when there is no amount.
            // payCreditsType is the lowercased enum name, except that NONE is sent as null rather
            // than "none".
            TransferDetails(payCredits = amount?.toString(), payCreditsType = direction.takeIf { it != OperationKind.NONE }?.name?.lowercase())
        },
    )
}

/**
 * [PaymentMethod] → [PaymentTool].
 *
 * With BNPL the card is sent inside the promised payment tool only.
 */
private fun PaymentMethod.toPaymentTool(isUseBnpl: Boolean): PaymentTool {
    // Card details are built once and used in both branches. cvc becomes cvv, ownerName becomes
    // fullName, and keepCard is isNeedSaveCard in string form.
    val paymentCardInfo = card?.run {
        CardDetails(
            number = number,
            expiryMonth = expiryMonth,
            expiryYear = expiryYear,
            cvv = cvc,
            fullName = ownerName,
            keepCard = isNeedSaveCard.toString(),
        )
    }
    if (!isUseBnpl) {
        // CardBrand.UNKNOWN and SBER_PAY send no type, and any other brand sends its value. SBP
        // and SberPay are signalled by empty SbpTool and SberPayData objects whenever the source
        // field is non-null.
        return PaymentTool(
            type = cardType.takeUnless { it == CardBrand.UNKNOWN || it == CardBrand.SBER_PAY }?.value,
            id = id,
            card = paymentCardInfo,
            sourceCard = sourceCardDetails?.run { CardCvc(cvc = cvc) },
            sbp = sbp?.let { SbpTool() },
            sberPay = sberPay?.let { SberPayData() },
        )
    }
    // BNPL branch: the outer tool has no type or id. The nested tool keeps only id and card, so
    // sourceCard, sbp and sberPay are not passed.
    return PaymentTool(
        type = null,
        id = null,
        promisedPayment = PromisedPayment(paymentTool = PaymentTool(type = null, id = id, card = paymentCardInfo)),
    )
}
