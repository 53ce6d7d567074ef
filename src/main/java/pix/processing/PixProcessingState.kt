/*
 * Groups what a Pix processing screen shows: countdown progress and label, payment response,
 * bonuses text and a payload map.
 */
package pix.processing

import ru.altavan.data_pix_payment.api.entity.PixPaymentResponse

data class PixProcessingState(
    val countdownProgress: Float = 0f,
    val countdownText: String = "",
    val pixPayment: PixPaymentResponse? = null,
    val bonuses: String = "",
    val payload: Map<String, String> = emptyMap()
)
