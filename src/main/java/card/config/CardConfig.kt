package card.config

/**
 * All three fields are required and non-null.
 */
class CardConfig(
    /**
     * ID карты
     */
    val cardId: String,
    /**
     * Токен услуги
     */
    val serviceToken: String,
    /**
     * Таймаут получения баланса
     */
    val balanceTimeout: Int
)
