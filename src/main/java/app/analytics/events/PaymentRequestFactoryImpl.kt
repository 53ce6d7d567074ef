/*
 * Assembles a PaymentRequest from a payment method plus optional fiscal-contact and loyalty-point
 * parts, leaving each part null when its inputs do not call for it.
 */
package app.analytics.events

import app.payment.flow2.ContactInfo
import app.payment.flow2.LoyaltyPoints
import app.payment.flow2.FiscalData as PaySdkFiscalData
import app.payment.flow2.PaymentRequest
import app.payment.method.OperationKind
import app.payment.method.PaymentMethod
import app.payment.model.FiscalData
import app.payment.model.FiscalType

internal class PaymentRequestFactoryImpl : PaymentRequestFactory {

    override fun createPaymentRequest(
        method: PaymentMethod,
        fiscalData: FiscalData?,
        cashbackAmount: Int?,
        direction: OperationKind,
        isUseBnpl: Boolean,
    ): PaymentRequest {
        // Contact info is built only when fiscal data exists and is available; a fiscal type other
        // than EMAIL or PHONE also yields null, which drops the fiscal part below.
        val contactInfo =
            if (fiscalData?.isAvailable == true) {
                when (fiscalData.fiscalType) {
                    FiscalType.EMAIL -> ContactInfo(email = fiscalData.email)
                    FiscalType.PHONE -> ContactInfo(phone = fiscalData.phone)
                    else -> null
                }
            } else {
                null
            }

        val additionalProcess = contactInfo?.let { info ->
            PaySdkFiscalData(
                obvimex = info
            )
        }

        // CHARGING sends no amount, WITHDRAWAL sends the cashback amount, which may itself be
        // null, and NONE omits loyalty entirely; for example, WITHDRAWAL with 150 gives amount
        // 150.
        val loyaltyPoints = when (direction) {
            OperationKind.CHARGING -> LoyaltyPoints(
                amount = null,
                direction = direction
            )

            OperationKind.WITHDRAWAL -> LoyaltyPoints(
                amount = cashbackAmount,
                direction = direction
            )

            OperationKind.NONE -> null
        }

        return PaymentRequest(
            paymentTool = method,
            additionalProcess = additionalProcess,
            loyalty = loyaltyPoints,
            isUseBnpl = isUseBnpl
        )
    }
}
