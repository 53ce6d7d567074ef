/*
 * Renders the replenish processing screen from a single status. The when block maps that status to
 * a top indicator, a title, a subtitle, a button label and a primary action, and the layout below
 * only reads those values. Every user action is passed to the caller as a ViewEvent rather than
 * handled here. A close icon at the top is present in every status, and which bottom buttons
 * appear follows from the derived label and indicator.
 */
package ui.wallet.replenish

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.StringIds
import app.ui.topbar.CenteredMessage
import app.ui.topbar.ProcessingState
import app.ui.topbar.TopPart
import replenish.ReplenishProcessingState
import replenish.ReplenishProcessingStatus
import ru.altavan.feature_wallet.impl.presentation.wallet_processing.ViewEvent
import app.ui.modifier.appClickable
import modifiers.screenTag
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton

@Composable
fun ReplenishProcessingView(
    state: ReplenishProcessingState,
    onEvent: (ViewEvent) -> Unit
) {
    val buttonText: String
    val centeredText: String
    val topProcessingState: ProcessingState
    val title: String
    val onPrimaryAction: () -> Unit

    // Each of the five vals must be assigned on every path before it is used, so a new
    // ReplenishProcessingStatus needs its own branch here or the code will not compile.
    when (state.processingStatus) {

        ReplenishProcessingStatus.IN_PROGRESS -> {
            topProcessingState = ProcessingState.Loading
            title = stringResource(StringIds.replenishInProgressTitle)
            centeredText = ""
            // An empty label hides the primary button below. While plain processing runs, the top
            // icon is therefore the only control that sends an event.
            buttonText = ""
            onPrimaryAction = {}
        }

        ReplenishProcessingStatus.APS_IN_PROGRESS -> {
            topProcessingState = ProcessingState.Loading
            title = stringResource(StringIds.replenishApsInProgressTitle)
            centeredText = ""
            buttonText = stringResource(StringIds.closeButton)
            onPrimaryAction = { onEvent(ViewEvent.OnCloseClick) }
        }

        ReplenishProcessingStatus.SUCCESS -> {
            topProcessingState = ProcessingState.Success()
            // The bonuses value is passed as a format argument to the title string resource.
            title = stringResource(StringIds.replenishSuccessTitle, state.bonuses)
            buttonText = stringResource(StringIds.successButton)
            centeredText = stringResource(StringIds.replenishSuccessText)
            onPrimaryAction = { onEvent(ViewEvent.OnSuccessClick) }
        }

        ReplenishProcessingStatus.FAIL -> {
            topProcessingState = ProcessingState.Error
            title = stringResource(StringIds.replenishFailTitle)
            centeredText = ""
            buttonText = stringResource(StringIds.replenishFailButton)
            // On failure the primary button sends Init rather than a close event. Closing is left
            // to the secondary button below, which appears because of the Error indicator.
            onPrimaryAction = { onEvent(ViewEvent.Init) }
        }
    }

    Box(
        modifier = Modifier
            .background(DesignSystem.colors.background.primary)
            .padding(horizontal = DesignSystem.dimens.spacing.horizontalPadding)
            .systemBarsPadding()
            .screenTag("WalletReplenishProcessingScreen")
    ) {
        // Sends OnCloseClick in every status, including the statuses that show no close button.
        Image(
            painter = painterResource(DesignSystem.drawables.icons.actions.screenTopIcon),
            contentDescription = null,
            modifier = Modifier
                .padding(top = DesignSystem.dimens.spacing.topPadding)
                .appClickable { onEvent(ViewEvent.OnCloseClick) }
        )

        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            // The subtitle is empty for every status except SUCCESS.
            CenteredMessage(
                topPart = TopPart.Processing(
                    state = topProcessingState
                ),
                title = title,
                subtitle = centeredText,
            )
        }

        // Anchored to the bottom of the Box. FAIL yields two buttons separated by the item
        // spacing, APS_IN_PROGRESS and SUCCESS yield one, and IN_PROGRESS yields none.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = DesignSystem.dimens.spacing.bottomPadding),
            verticalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.itemSpacing)
        ) {
            if (buttonText.isNotBlank()) {
                PrimaryButton(
                    text = buttonText,
                    state = ButtonState2.DEFAULT,
                    onClick = onPrimaryAction
                )
            }

            // The secondary action is offered only for the error state
            if (topProcessingState == ProcessingState.Error) {
                SecondaryButton(
                    text = stringResource(StringIds.closeButton),
                    onClick = { onEvent(ViewEvent.OnCloseClick) }
                )
            }
        }
    }
}
