package offer.model

import s8.c_2

/**
 * Either payload may be null. Nothing here requires exactly one to be present.
 */
class OfferResponse(
    @c_2("flocktory")
    val flocktory: FlocktoryPayload?,
    @c_2("offerData")
    val offerData: OfferData?,
)
