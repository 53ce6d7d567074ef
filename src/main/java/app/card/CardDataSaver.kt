package app.card

/**
 * Интерфейс для сохранения данных карты
 */
interface CardDataSaver {
    /**
     * Сохраняет данные карты в pelneNiaFlowData
     * @param cardNumber номер карты
     * @param cardExpire срок действия карты
     */
    fun saveCardData(cardNumber: String, cardExpire: String)
}
