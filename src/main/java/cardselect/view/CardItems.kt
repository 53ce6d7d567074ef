/*
 * Lists every bound card, drawing a processing placeholder for pending cards and an interactive
 * card row otherwise. A row is selected only when it is the default card and no replenishment
 * service is chosen, so picking a service clears the card highlight. Deletion and default
 * selection leave as intents.
 */
package cardselect.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.cardselect.ui.cardItem
import app.cardselect.ui.cardProcessingItem
import ru.altavan.feature_card_select.impl.presentation.CardSelectIntent
import ru.altavan.feature_card_select.impl.presentation.CardSelectState

@Composable
internal fun CardItems(
    state: CardSelectState,
    onEvent: (event: CardSelectIntent) -> Unit,
) {
    // Holds the id last reported by onCardSwiped across recompositions; the card with that id is
    // the one flagged isNew.
    val tempInputValue = remember { mutableStateOf("") }
    state.bindCards.forEachIndexed { index, cardData ->
        if (cardData.isPending == true) {
            cardProcessingItem(card = cardData)
        } else {
            cardItem(
                cardIndex = index,
                onCardDelete = { onEvent(CardSelectIntent.DeleteCardConfirmed(it)) },
                onCardSelected = { onEvent(CardSelectIntent.SelectDefaultCard(it)) },
                isSelected = state.defaultCard == cardData && state.selectedReplenishmentAps == null,
                isNew = tempInputValue.value == cardData.id,
                card = cardData,
                onCardSwiped = { tempInputValue.value = it }
            )
        }
    }
}
