/*
 * Serializable promo link made of text and an external URL, both non-null.
 */
package paymentoptions

import java.io.Serializable

class PromoReference(
    val text: String,
    val extUrl: String
) : Serializable
