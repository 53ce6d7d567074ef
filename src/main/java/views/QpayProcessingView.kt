/*
 * Renders the result screen of a Qpay payment. The caller's processing status is first mapped to a
 * title, an optional subtitle, a button label, a button action and a loader state. These are then
 * laid out as a centered loader with text and a primary button pinned to the bottom. The view
 * holds no state of its own, and each button press only reports a QpayOutcome through onEvent.
 */
package views

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton
import app.ui.topbar.ProcessingState
import app.ui.topbar.ProcessingLoader
import payment.qpay.QpayOutcome
import payment.qpay.QpayProcessingState
import payment.qpay.QpayProcessingStatus
import app.resources2.ResourceIds
import app.config.DesignSystem

@Composable
fun QpayProcessingView(
    state: QpayProcessingState,
    onEvent: (QpayOutcome) -> Unit
) {
    // These vals are left unassigned so that each branch of the when below must set every one of
    // them exactly once; Kotlin rejects the code if a status branch forgets one.
    val title: String
    // Only the SUCCESS branch sets a subtitle; for the other statuses an empty Text is still laid
    // out and keeps its top padding.
    var subtitle = ""
    val buttonTitle: String
    val onButtonClick: () -> Unit
    val processingState: ProcessingState
    with(state) {
        when (processingStatus) {
            QpayProcessingStatus.IN_PROGRESS -> {
                title = stringResource(ResourceIds.waitingTransactionCompletionTitle)
                buttonTitle = stringResource(ResourceIds.iHavePaidButton)
                // While the payment is in progress, the button lets the user report it as done,
                // which is sent as Approved.
                onButtonClick = { onEvent(QpayOutcome.Approved) }
                processingState = ProcessingState.Loading
            }

            QpayProcessingStatus.SUCCESS -> {
                // The bonuses value from the state is passed as the format argument of the title
                // resource.
                title = stringResource(ResourceIds.bonusesText, bonuses)
                subtitle = stringResource(ResourceIds.readyBonuses)
                buttonTitle = stringResource(ResourceIds.successButton)
                // On success the button reports Cancelled, not Approved.
                onButtonClick = { onEvent(QpayOutcome.Cancelled) }
                processingState = ProcessingState.Success()
            }

            QpayProcessingStatus.FAIL -> {
                title = stringResource(ResourceIds.transactionHasNotCompletedTitle)
                buttonTitle = stringResource(ResourceIds.tryAgainButton)
                onButtonClick = { onEvent(QpayOutcome.Declined) }
                processingState = ProcessingState.Error
            }
        }
    }
    Box(
        modifier = Modifier
            .background(color = DesignSystem.colors.background.screen)
            .padding(horizontal = DesignSystem.spacing.paddings.screenHorizontal)
            .systemBarsPadding(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The column fills the whole box, so the loader and texts sit at the vertical center. The
        // button below is aligned separately to the bottom and drawn over the box.
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            ProcessingLoader(processingState)
            Text(
                title,
                modifier = Modifier
                    .padding(top = DesignSystem.spacing.paddings.contentTop),
                color = DesignSystem.colors.text.primary,
                style = DesignSystem.typography.title,
                textAlign = TextAlign.Center
            )
            Text(
                subtitle,
                modifier = Modifier
                    .padding(top = DesignSystem.spacing.paddings.contentTop),
                color = DesignSystem.colors.text.secondary,
                style = DesignSystem.typography.body,
                textAlign = TextAlign.Center
            )
        }
        PrimaryButton(
            modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = DesignSystem.spacing.paddings.screenBottom),
            text = buttonTitle,
            state = ButtonState2.DEFAULT,
            onClick = onButtonClick
        )
    }
}
