/*
 * Serializable pair of optional offer data and optional flocktory content.
 */
package promo3

import java.io.Serializable

data class PromoOffer(
    val offerData: PromoOfferData?,
    val flocktory: PromoOfferFlocktory?,
) : Serializable
