package payment.session

import app.payment.binding.CardBinding
import threeds.challenge.ChallengeRequest

/**
 * Сессия оплаты
 *
 * @param finish3ds2 Реквест завершения 3ds2
 */
internal class PaymentSession internal constructor(
  val sessionId: String,
  val paymentToolId: String?,
  val binding: CardBinding?,
  val finish3ds2: ChallengeRequest?
)
