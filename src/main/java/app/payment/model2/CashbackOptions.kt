/*
 * Serializable holder of plain offer details plus optional cashback offer details.
 */
package app.payment.model2

import java.io.Serializable

class CashbackOptions(
    val plainInfo: OfferDetails,
    val cashbackInfo: OfferDetails?,
) : Serializable
