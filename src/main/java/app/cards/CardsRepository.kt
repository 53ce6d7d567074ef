package app.cards

import app.result2.Result2
import ru.altavan.data_cards.api.entity.CardsResponse

interface CardsRepository {
    /**
     * Whether forceUpdate bypasses cached cards is up to implementations.
     */
    suspend fun getCards(forceUpdate: Boolean): Result2<List<CardsResponse.Card>>
    /**
     * Makes the card the default one, and deletes a card (PUT cards/{id}/default, DELETE cards/cards/{id}).
     */
    suspend fun setDefaultCard(cardId: String?): Result2<Unit>
    suspend fun deleteCard(cardId: String?): Result2<Unit>
    suspend fun clearCache()
}
