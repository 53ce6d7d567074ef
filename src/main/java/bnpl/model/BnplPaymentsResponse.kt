package bnpl.model

import ride.titlecard.ScreenTitleInfo
import s8.c_2

/**
 * Setters are private, so outside code only reads these; every field may be null.
 */
internal class BnplPaymentsResponse {
    @c_2("payments")
    var parts: List<BnplPayment>? = null
        private set

    @c_2("bnplUrlLk")
    var bnplUrlLk: String? = null
        private set

    @c_2("bnplScreenParams")
    var screenParams: ScreenTitleInfo? = null
        private set

    @c_2("imageUrl")
    var imageUrl: String? = null
        private set
}
