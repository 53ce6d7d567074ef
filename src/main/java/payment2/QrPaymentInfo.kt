package payment2

import java.io.Serializable

/**
 * Информация о QR-платеже.
 *
 * @param paymentPageUrl URL страницы оплаты
 * @param qrcId идентификатор QR-кода
 */
class QrPaymentInfo(
    val paymentPageUrl: String,
    val qrcId: String,
) : Serializable
