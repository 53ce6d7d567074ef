package cardselect.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.cardselect.ui.cardItem
import app.cardselect.ui.cardProcessingItem
import ru.altavan.feature_card_select.impl.presentation.CardSelectEvent
import ru.altavan.feature_card_select.impl.presentation.CardSelectState

@Composable
internal fun CardItems(
    state: CardSelectState,
    onEvent: (event: CardSelectEvent) -> Unit,
) {
    // Holds the cardId whose input is open. One value for all cards, so only one card shows input
    // at a time. The empty start opens none.
    val tempInputValue = remember { mutableStateOf("") }
    state.bindCards.forEachIndexed { index, cardData ->
        if (cardData.pending == true) {
            cardProcessingItem(cardData = cardData)
        } else {
            val onSendInputText = { text: String -> onEvent(CardSelectEvent.OnCpfConnectClicked(text)) }
            val onSendCardInput = { text: String ->
                if (cardData.needToRelink == true) {
                    onEvent(CardSelectEvent.OnCardChanged)
                } else {
                    onEvent(CardSelectEvent.OnConnectVerificationProviderClicked(text))
                }
            }
            cardItem(
                index = index,
                onSendInputText = onSendInputText,
                onSendCardInput = onSendCardInput,
                isAcquired = state.defaultCard == cardData && state.selectedReplenishmentAps == null,
                isInputCard = tempInputValue.value == cardData.cardId,
                cardData = cardData,
                onValueChange = { tempInputValue.value = it }
            )
        }
    }
}
