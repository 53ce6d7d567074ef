package app.subscription3

import payment.models.PaymentOperation
import s8.c_2

/**
 * Both fields are nullable, so callers must handle a missing displayInfo or result.
 */
class CardInfoResponse(
    @field:c_2("displayInfo")
    val displayInfo: DisplayInfo?,
    @field:c_2("result")
    val result: PaymentOperation?
)
