/*
 * Turns a cashier response into a PaymentRequest. Amounts become BigDecimal, and the tool list and
 * methods config go through toPaymentMethod and toPaymentConfig. Payer data goes through
 * convertBundle, and the optional additional-info block is built with toInvoiceParty.
 */
package app.mapping

import icon.IconInfo
import icon.IconType
import app.payment.model2.AmountInfo
import app.payment.model2.CashbackOptions
import app.payment.model2.OfferDetails
import app.payment.model2.PaymentRequest
import app.payment.model2.ScenarioType
import cashier.model.CashierResponse
import cashier.model.OfferInfo
import payment5.SimplePaymentMethods

/**
 * Used for both the plain and the cashback offer. The notice icon type is lowercased before
 * lookup, so "INFO" and "info" both reach IconType.fromString as "info".
 */
private fun OfferInfo.toInvoiceParty(): OfferDetails = OfferDetails(
    quant = quant,
    condition = condition,
    descriptions = descriptions,
    notice = notice?.let {
        IconInfo(
            iconType = IconType.fromString(it.iconType.lowercase()),
            descriptions = it.descriptions,
        )
    },
)

/**
 * [CashierResponse] → [PaymentRequest].
 *
 * Combines the operation description with the list of payment tools and the payment methods config.
 */
fun CashierResponse.toInvoice(): PaymentRequest {
    // initialAmount is optional and stays null when missing, while currentAmount is converted
    // directly. The mapped tool list is copied into a mutable list.
    return PaymentRequest(
        merchantName = merchantName,
        serviceName = serviceName,
        amountInfo = AmountInfo(
            currentAmount = amountInfo.currentAmount.toBigDecimal(),
            initialAmount = amountInfo.initialAmount?.toBigDecimal(),
        ),
        currency = currency,
        simplePaymentMethods = SimplePaymentMethods(
            pelneNia = pelneNia.map { it.toPaymentMethod() }.toMutableList(),
            paymentMethods = paymentMethods.toPaymentConfig(),
        ),
        payerData = payerData?.convertBundle(),
        isVerifyPayment = isVerifyPayment.toBoolean(),
        scenarioType = ScenarioType.fromScenarioType(scenarioType),
        additionalInfo = additionalInfoResponse?.run {
            // plainInfo is mapped whenever the block exists, and cashbackInfo only when it is
            // present too.
            CashbackOptions(
                plainInfo = plainInfo.toInvoiceParty(),
                cashbackInfo = cashbackInfo?.toInvoiceParty(),
            )
        },
    )
}
