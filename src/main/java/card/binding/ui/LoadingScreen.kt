package card.binding.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.zalrevik.CardDataState
import app.zalrevik.CardEvent

/**
 * The Mercado Pago form's steps after the card is entered: the binding's progress and result
 * (BindingStateView), with the card and the result's button below (BindingBottomContainer).
 */
@Composable
fun LoadingScreen(
    state: CardDataState,
    dispatch: (CardEvent) -> Unit,
    onBackClick: () -> Unit,
) {
    BackHandler(onBack = onBackClick)
    Box(modifier = Modifier.fillMaxSize()) {
        BindingStateView(state)
        BindingBottomContainer(state, dispatch)
    }
}
