package app.cards

import app.result2.Result2
import ru.altavan.data_cards.api.entity.CardsResponse

interface CardsRepository {
    /**
     * Whether forceUpdate bypasses cached cards is up to implementations.
     */
    suspend fun getCards(forceUpdate: Boolean): Result2<List<CardsResponse.Card>>
    /**
     * Both lookups accept a null id and return an untyped result.
     */
    suspend fun getCard(id: String?): Result2<Any>
    suspend fun getCardById(id: String?): Result2<Any>
    suspend fun clearCache()
}
