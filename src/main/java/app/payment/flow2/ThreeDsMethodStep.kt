package app.payment.flow2

/**
 * Шаг метода 3DS2.
 */
class ThreeDsMethodStep(
    private val threeDsServerTransId: String?,
    val threeDsMethodUrl: String?,
    val threeDsMethodData: String?
) : AuthStep()
