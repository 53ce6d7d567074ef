package card.binding.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.zalrevik.CardDataState
import app.zalrevik.CardEvent
import app.zalrevik.ScreenStep
import ui.widgets.buttons.PrimaryButton

/**
 * The Mercado Pago form's steps after the card is entered: the binding's progress and result
 * (BindingStateView), with a button on the result: done after a success, try again after an error
 * or when the profile could not be read.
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
        val (title, event) = when (state.step) {
            ScreenStep.Success -> stringResource(ResourceIds.successButton) to CardEvent.OnSuccessClicked
            ScreenStep.Error, ScreenStep.GetDataFail -> stringResource(ResourceIds.retryButton) to CardEvent.OnBindRetry
            else -> return@Box
        }
        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(horizontal = DesignSystem.dimens.spacing.large, vertical = DesignSystem.dimens.spacing.medium),
            text = title,
            onClick = { dispatch(event) },
        )
    }
}
