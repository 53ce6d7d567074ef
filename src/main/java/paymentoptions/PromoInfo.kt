/*
 * Serializable promo with a required title and an optional reference.
 */
package paymentoptions

import java.io.Serializable

class PromoInfo(
    val title: String,
    val reference: PromoReference?
) : Serializable
