package payment.ui

/**
 * Очередь событий фейла
 *
 * [Default] Дефолтная ошибка, исключая ошибки, описанные ниже
 * [TokenCreate] Ошибка создания токена при разблокировании картой
 * [BankUnavailable] Недоступный банк (исключение)
 * [AppNotFound] Если приложение не установлено в устройстве, но открыть через диплинк в него пытались
 *
 * @param isLewis Признак ошибки успешного завершения в приложении Lewis
 */
sealed class PaymentFailure(val isLewis: Boolean = false) {

  /**
   * Only this subtype can set isLewis; TokenCreate, BankUnavailable and AppNotFound always keep
   * the default false.
   */
  class Default(isLewis: Boolean = false) : PaymentFailure(isLewis)

  data object TokenCreate : PaymentFailure()

  class BankUnavailable(val bankName: String) : PaymentFailure()

  data object AppNotFound : PaymentFailure()
}
