/*
 * Draws the waiting step of a Pix payment: a countdown ring with the remaining-time text inside
 * it, a title and subtitle, the payment link, a help label and a copy button. Every value it shows
 * comes from the PixProcessingState it is given, and nothing here holds state of its own. Each
 * user action becomes a PixProcessingEvent passed to onEvent, so the caller decides what copying
 * or opening help actually does. Two weighted spacers split the leftover height, which keeps the
 * central block mid-screen while the help label and the button sit at the bottom.
 */
package pixpayment

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.ResourceIds
import modifiers.screenTag
import pix.processing.PixProcessingState
import ru.altavan.feature_wallet.impl.presentation.pix_processing.PixProcessingEvent
import ui.widgets.buttons.ButtonState2 as ButtonState
import ui.widgets.buttons.PrimaryButton

object PixAwaitingContent {

    /**
     * Recomposes whenever the caller passes a new state. The link row and the primary button both
     * send OnCopyClicked, so either one copies the same link.
     */
    @Composable
    fun showPixAwaiting(
        state: PixProcessingState,
        onEvent: (PixProcessingEvent) -> Unit,
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = DesignSystem.paddings.horizontal)
                .padding(bottom = DesignSystem.paddings.bottom),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // Takes the same share of spare height as the spacer before the help label, so the
            // ring, texts and link stay vertically centred between the two.
            Spacer(modifier = Modifier.weight(1f))

            // The Box takes its size from the 156dp ring, and the countdown text is centred on top
            // of it.
            Box {
                // Progress is passed as a lambda, so state.countdownProgress is read when the ring
                // is drawn. A fraction such as 0.25 fills a quarter of the ring.
                CircularProgressIndicator(
                    progress = { state.countdownProgress },
                    // Mirrored horizontally so the progress runs the other way round
                    modifier = Modifier
                        .size(156.dp)
                        .scale(-1f, 1f)
                        .screenTag("PixAwaitingLoader"),
                    color = DesignSystem.colors.primary.main,
                    strokeWidth = DesignSystem.spacing.extraSmall,
                    trackColor = DesignSystem.colors.background.tertiary,
                    strokeCap = StrokeCap.Round,
                )

                Text(
                    text = state.countdownText,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .screenTag("PixAwaitingCountdownLabel"),
                    color = DesignSystem.colors.text.primary,
                    style = DesignSystem.typography.headline,
                )
            }

            Spacer(modifier = Modifier.height(DesignSystem.spacing.large))

            Text(
                text = stringResource(ResourceIds.pixAwaitingTitle),
                modifier = Modifier.screenTag("PixAwaitingTitle"),
                color = DesignSystem.colors.text.primary,
                textAlign = TextAlign.Center,
                style = DesignSystem.typography.title,
            )

            Spacer(modifier = Modifier.height(DesignSystem.spacing.small))

            Text(
                text = stringResource(ResourceIds.pixAwaitingSubtitle),
                modifier = Modifier.screenTag("PixAwaitingSubtitle"),
                color = DesignSystem.colors.text.primary,
                textAlign = TextAlign.Center,
                style = DesignSystem.typography.body,
            )

            Spacer(modifier = Modifier.height(DesignSystem.spacing.medium))

            // While the payment is still null, the row shows an empty link instead of failing, and
            // tapping it still sends OnCopyClicked.
            PixLinkContent.showPixLink(
                link = state.pixPayment?.pixLink ?: "",
                onCopyClicked = { onEvent(PixProcessingEvent.OnCopyClicked) },
            )

            Spacer(modifier = Modifier.weight(1f))

            // Role.Button lets accessibility services announce this label as a button. The tap
            // only sends OnHowItWorksClicked and leaves opening the page to whoever handles the
            // event.
            Text(
                text = stringResource(ResourceIds.pixAwaitingHowItWorks),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .clickable(role = Role.Button) { onEvent(PixProcessingEvent.OnHowItWorksClicked) }
                    .screenTag("PixAwaitingHowItWorksLabel"),
                color = DesignSystem.colors.text.primary,
                style = DesignSystem.typography.body,
            )

            Spacer(modifier = Modifier.height(DesignSystem.spacing.small))

            // Always in the DEFAULT state, even before a link is known. It sends the same event as
            // tapping the link row.
            PrimaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .screenTag("PixAwaitingCopyButton"),
                text = stringResource(ResourceIds.pixAwaitingCopyButton),
                state = ButtonState.DEFAULT,
                onClick = { onEvent(PixProcessingEvent.OnCopyClicked) }
            )
        }
    }
}
