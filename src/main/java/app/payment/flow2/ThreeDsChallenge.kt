package app.payment.flow2

/** Шаг 3DS-аутентификации на стороне ACS. */
class ThreeDsChallenge(
    val acsUrl: String,
    val paReq: String,
    val termUrl: String
) : AuthStep()
