/*
 * Turns a processing status into the message, button label, click event and loader state for a
 * full-screen processing page. Each of the three statuses sets all four values in its own branch
 * of the when. The success message also includes the bonuses string, and only success shows an
 * extra subtitle. A centred column holds the loader and the texts, and the primary button is
 * pinned to the bottom of the surrounding box.
 */
package elrivo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.ui.topbar.ProcessingLoader
import app.ui.topbar.ProcessingState
import modifiers.screenTag
import payme.processing.ProcessingStatus
import ru.altavan.feature_wallet.impl.presentation.payme_wallet_processing.PaymeEvent
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton

@Composable
fun ElriVoView(
    status: ProcessingStatus,
    bonuses: String,
    onEvent: (PaymeEvent) -> Unit
) {
    // These are declared without initialisers, so every branch of the when below has to assign all
    // four before the layout reads them.
    val text: String
    val buttonText: String
    val onClick: () -> Unit
    val processingState: ProcessingState

    when (status) {
        ProcessingStatus.IN_PROGRESS -> {
            text = stringResource(ResourceIds.payme_processing_in_progress)
            buttonText = stringResource(ResourceIds.payme_processing_close)
            onClick = { onEvent(PaymeEvent.OnCloseClick) }
            processingState = ProcessingState.Loading
        }
        ProcessingStatus.SUCCESS -> {
            // bonuses is passed as the format argument of the success string. No other status
            // displays it.
            text = stringResource(ResourceIds.payme_processing_success, bonuses)
            buttonText = stringResource(ResourceIds.payme_processing_success_button)
            onClick = { onEvent(PaymeEvent.OnSuccessClick) }
            processingState = ProcessingState.Success()
        }
        ProcessingStatus.FAIL -> {
            text = stringResource(ResourceIds.payme_processing_fail)
            buttonText = stringResource(ResourceIds.payme_processing_fail_button)
            onClick = { onEvent(PaymeEvent.OnFailClick) }
            processingState = ProcessingState.Error
        }
    }

    // The background is applied before the horizontal and system-bar padding, so it fills the
    // whole screen while the content is inset.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(DesignSystem.colors.background.primary)
            .padding(horizontal = DesignSystem.shapes.spacing.screenHorizontal)
            .systemBarsPadding()
            .screenTag("PaymeWalletProcessingScreen"),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The loader shows whichever ProcessingState the when chose: Loading, Success or
            // Error.
            ProcessingLoader(processingState)

            Text(
                text = text,
                modifier = Modifier.padding(top = DesignSystem.shapes.spacing.contentTop),
                color = DesignSystem.colors.text.primary,
                textAlign = TextAlign.Center,
                style = DesignSystem.typography.headline,
            )

            // The secondary subtitle appears only for SUCCESS. The other statuses show just the
            // headline text.
            if (status == ProcessingStatus.SUCCESS) {
                Text(
                    text = stringResource(ResourceIds.payme_processing_success_subtitle),
                    modifier = Modifier.padding(top = DesignSystem.shapes.spacing.contentTop),
                    color = DesignSystem.colors.text.secondary,
                    textAlign = TextAlign.Center,
                    style = DesignSystem.typography.body,
                )
            }
        }

        // The column fills the whole box, so the button is aligned to the box's bottom edge and
        // drawn over the column's lower area, not placed after its content.
        PrimaryButton(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = DesignSystem.shapes.spacing.screenBottom),
            text = buttonText,
            state = ButtonState2.DEFAULT,
            onClick = onClick
        )
    }
}
