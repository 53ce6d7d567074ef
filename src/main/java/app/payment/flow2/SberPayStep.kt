package app.payment.flow2

/**
 * Шаг аутентификации через СберПэй.
 *
 * @property phoneNumber номер телефона, может быть null.
 */
class SberPayStep(
    val merchantLogin: String,
    val bankInvoiceId: String,
    val orderNumber: String,
    val apiKey: String,
    val phoneNumber: String?
) : AuthStep()
