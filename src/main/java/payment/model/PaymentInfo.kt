/*
 * Serializable pair of optional promised-payment and cashback-refill details, either possibly
 * null.
 */
package payment.model

import java.io.Serializable

class PaymentInfo(
    val promisedPayment: PromisedPayment?,
    val mtsCashbackRefill: MtsCashbackRefill?
): Serializable
