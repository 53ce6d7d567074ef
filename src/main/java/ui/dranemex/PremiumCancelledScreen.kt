/*
 * Shows the screen confirming that a premium plan was cancelled: a dimmed image, a title, a
 * description that includes the cancellation date, and one button pinned to the bottom. The public
 * entry point wraps the private content in AppTheme. The content holds no state of its own. Its
 * only output is the FirstCancelOfferEvent passed to onEvent when the button is tapped.
 */
package ui.dranemex

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import premium.freeze.FirstCancelOfferEvent
import modifier2.testId
import theme.AppTheme
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton

/**
 * cancellationDate is inserted into the description string as given, so it should arrive already
 * formatted for display.
 */
@Composable
fun PremiumCancelledScreen(
    modifier: Modifier = Modifier,
    cancellationDate: String,
    onEvent: (FirstCancelOfferEvent) -> Unit
) {
    AppTheme {
        PremiumCancelledContent(
            modifier = modifier,
            onEvent = onEvent,
            cancellationDate = cancellationDate
        )
    }
}

@Composable
private fun PremiumCancelledContent(
    modifier: Modifier,
    onEvent: (FirstCancelOfferEvent) -> Unit,
    cancellationDate: String,
) {
    // The button tap is reported as FirstCancelOfferEvent.ImageClickEvent, and this lambda is what
    // PrimaryButton receives.
    val onCancelButtonClick: () -> Unit = { onEvent(FirstCancelOfferEvent.ImageClickEvent) }

    // The 20 and 16 dp padding comes after systemBarsPadding, so these margins add to the system
    // bar insets; the background is set before both and so also fills behind the bars.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(DesignSystem.colors.surface.background)
            .systemBarsPadding()
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) gives this column all the height the button leaves free, which keeps the
        // button at the bottom and centres the image and texts in the space above it.
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                modifier = Modifier
                    .testId("DraneMexCancelledSecondImage")
                    .alpha(0.8f)
                    .padding(start = DesignSystem.dimensions.spacing.normal),
                painter = painterResource(DrawableIds.draneMexCancelledImage),
                contentDescription = null
            )
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                modifier = Modifier
                    .testId("DraneMexCancelledText"),
                text = stringResource(ResourceIds.draneMexCancelledTitle),
                style = DesignSystem.typography.title,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(16.dp))
            // The description resource is formatted with cancellationDate as its argument.
            Text(
                modifier = Modifier
                    .testId("DraneMexCancelledSecondText"),
                text = stringResource(ResourceIds.draneMexCancelledDescription, cancellationDate),
                color = DesignSystem.colors.text.secondary,
                style = DesignSystem.typography.body,
                textAlign = TextAlign.Center
            )
            // This 75 dp spacer belongs to the centred group, so it raises the image and texts
            // above the middle of the free space.
            Spacer(modifier = Modifier.height(75.dp))
        }
        PrimaryButton(
            modifier = Modifier.testId("DraneMexCancelledTextButton"),
            text = stringResource(ResourceIds.draneMexCancelledButtonText),
            state = ButtonState2.DEFAULT,
            onClick = onCancelButtonClick
        )
    }
}
