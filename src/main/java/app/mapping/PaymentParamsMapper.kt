/*
 * Builds checkout payment options from a checkout response and flattens a payment session into
 * string request parameters. The tool list and methods config reuse toPaymentMethod and
 * toPaymentConfig from the payment option mapper.
 */
package app.mapping

import app.checkout.response.CheckoutResponse
import app.payment.model2.CashbackTerms
import app.payment.model2.RegistrationInfo
import payment.model2.PaymentOptions
import payment.model2.PaymentSession
import payment5.SimplePaymentMethods

/**
 * Mapper: [CheckoutResponse] → [PaymentOptions].
 *
 * The loyalty block is placed into [RegistrationInfo].
 */
fun CheckoutResponse.toPaymentOptions(): PaymentOptions =
    PaymentOptions(
        simplePaymentMethods = SimplePaymentMethods(
            pelneNia = pelneNia.map { it.toPaymentMethod() }.toMutableList(),
            paymentMethods = paymentMethods.toPaymentConfig(),
        ),
        payerData = payerData.convertBundle(),
        loyalty = loyalty?.run {
            // Loyalty is optional. Inside it, the info block may be absent, while title and the
            // registration flag are mapped whenever loyalty exists.
            RegistrationInfo(
                title = title,
                isUserRegistered = isUserRegistered.toBoolean(),
                info = info?.run {
                    // Only cashbackValue is nullable here; repaymentRatio and minPaymentAmount are
                    // converted directly to BigDecimal.
                    CashbackTerms(
                        cashbackValue = cashbackValue?.toBigDecimal(),
                        repaymentRatio = repaymentRatio.toBigDecimal(),
                        minPaymentAmount = minPaymentAmount.toBigDecimal(),
                    )
                },
            )
        },
    )

/**
 * Mapper: [PaymentSession] → a flat Map<String, String> of request parameters.
 *
 * Optional values are added only when present.
 */
fun PaymentSession.toParamMap(): Map<String, String> {
    // serviceToken and scenarioType are the two keys present in every result.
    val params = mutableMapOf("serviceToken" to serviceToken, "scenarioType" to scenarioType)
    // This key is added only when both the selected tool type and its type string are non-null.
    selectedPaymentToolType?.type?.let { params["selectedPaymentToolType"] = it }
    selectedPaymentToolId?.let { params["selectedPaymentToolId"] = it }
    // The mutable map is returned through the read-only Map type.
    return params
}
