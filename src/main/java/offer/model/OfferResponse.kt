/*
 * Top-level Gson response whose two payloads are both nullable, so callers check each before use.
 */
package offer.model

import com.google.gson.annotations.SerializedName

class OfferResponse(
    @SerializedName("flocktory")
    val flocktory: FlocktoryPayload?,
    @SerializedName("offerData")
    val offerData: OfferData?,
)
