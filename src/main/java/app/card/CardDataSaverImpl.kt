/*
 * Saves a card number and expiry into the shared data store's pelneNiaFlowData as a new CardData
 * value.
 */
package app.card

import app.payment.model.CardData
import sharedstate.ShareDataStore

/**
 * Реализация интерфейса сохранения данных карты
 */
internal class CardDataSaverImpl(
    private val shareDataRepository: ShareDataStore
    ) : CardDataSaver {

    override fun saveCardData(cardNumber: String, cardExpire: String) {
        // If pelneNiaFlowData is null, nothing is stored; otherwise the object is replaced by a
        // copy in which only emvCardData changes.
        shareDataRepository.pelneNiaFlowData?.let { pelneNiaFlowData ->
            shareDataRepository.pelneNiaFlowData = pelneNiaFlowData.copy(
                emvCardData = CardData(cardNumber, cardExpire)
            )
        }
    }
}
