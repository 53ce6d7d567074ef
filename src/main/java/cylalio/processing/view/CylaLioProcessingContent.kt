/*
 * Builds the body of the processing screen: a centered message, made of a top icon or status
 * indicator, a title and an optional subtitle, plus a bottom button. A single when sets five local
 * values from the processing state. A Box then places the message in the center and the button at
 * the bottom.
 */
package cylalio.processing.view

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.cylalio.CylaLioProcessingState
import app.ui.topbar.CenteredMessage
import app.ui.topbar.ProcessingState
import app.ui.topbar.TopPart

@Composable
internal fun CylaLioProcessingContent(
    processingState: CylaLioProcessingState.ProcessingState,
    amountBonuses: String,
    onCloseClick: () -> Unit,
    onBackClick: () -> Unit
) {
    // Every branch assigns all five values before they are read, which Kotlin's
    // definite-assignment check enforces, so a new branch must set each of them.
    var topPart: TopPart
    var title: String
    var subtitle: String
    var buttonText: String
    var onClick: () -> Unit

    // While loading the button goes back; in every other state it closes the screen.
    when (processingState) {
        is CylaLioProcessingState.ProcessingState.Loading -> {
            // Loading shows the shared status indicator in its loading form, leaves title and
            // subtitle empty and reuses the processing button label.
            topPart = TopPart.Processing(ProcessingState.Loading)
            title = ""
            buttonText = stringResource(ResourceIds.processingButtonText)
            onClick = onBackClick
            subtitle = ""
        }

        is CylaLioProcessingState.ProcessingState.Processing -> {
            // Processing uses a custom icon with design-system colors instead of the status
            // indicator.
            topPart = TopPart.CustomIcon(
                iconId = DesignSystem.spacing.iconSet.icons.processingIcon,
                backgroundColor = DesignSystem.colors.accent.iconBackground,
                iconColor = DesignSystem.colors.base.iconTint
            )
            title = stringResource(ResourceIds.processingTitle)
            buttonText = stringResource(ResourceIds.processingButtonText)
            onClick = onCloseClick
            subtitle = ""
        }

        is CylaLioProcessingState.ProcessingState.Success -> {
            topPart = TopPart.Processing(
                state = ProcessingState.Success()
            )
            // amountBonuses is passed as the format argument of the success title string, so a
            // value such as "150" is inserted into that text.
            title = stringResource(ResourceIds.successTitle, amountBonuses)
            buttonText = stringResource(ResourceIds.successButtonText)
            onClick = onCloseClick
            subtitle = ""
        }

        is CylaLioProcessingState.ProcessingState.Error -> {
            topPart = TopPart.Processing(
                state = ProcessingState.Error
            )
            // Payment errors use fixed title and subtitle strings and ignore message. Other errors
            // show message when it is non-null, otherwise the default error title, and have no
            // subtitle.
            if (processingState.isPaymentError) {
                title = stringResource(ResourceIds.paymentErrorTitle)
                subtitle = stringResource(ResourceIds.paymentErrorSubtitle)
            } else {
                title = processingState.message ?: stringResource(ResourceIds.defaultErrorTitle)
                subtitle = ""
            }
            buttonText = stringResource(ResourceIds.processingButtonText)
            onClick = onCloseClick
        }
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter
    ) {
        CenteredMessage(
            modifier = Modifier.align(Alignment.Center),
            topPart = topPart,
            title = title,
            subtitle = subtitle
        )

        // padding with a single value applies the horizontal padding on all four sides of the
        // button, and the button always uses the DEFAULT state.
        PrimaryButton(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(DesignSystem.shapes.paddings.horizontal),
            text = buttonText,
            state = ButtonState2.DEFAULT,
            onClick = onClick
        )
    }
}
