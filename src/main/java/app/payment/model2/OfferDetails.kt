/*
 * Serializable offer text: optional quant, condition, description lines and notice icon.
 */
package app.payment.model2

import icon.IconInfo
import java.io.Serializable

class OfferDetails(
    val quant: String?,
    val condition: String?,
    val descriptions: List<String>?,
    val notice: IconInfo?,
) : Serializable
