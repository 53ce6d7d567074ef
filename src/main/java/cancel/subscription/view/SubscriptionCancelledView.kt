/*
 * Shows the confirmation after a cancellation: a large image, a fixed title and a message carrying
 * the end date, with one primary button pinned to the bottom of the screen. Both parts sit in one
 * Box, with the scrollable message centered and the button column drawn over it; the button
 * callback is the only interaction.
 */
package cancel.subscription.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.ui.topbar.CenteredMessage
import app.ui.topbar.TopPart
import ui.widgets.buttons.PrimaryButton

@Composable
fun SubscriptionCancelledView(
    modifier: Modifier = Modifier,
    imageId: Int,
    primaryButtonText: String,
    primaryButtonOnClick: () -> Unit,
    subscriptionEndDate: String
) {
    Box(modifier = modifier.fillMaxSize()) {
        // Message centered in the screen, button pinned to the bottom
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // subscriptionEndDate is passed as a format argument of the message resource, exactly
            // as the caller gives it; no date formatting happens here.
            CenteredMessage(
                topPart = TopPart.Image(TopPart.ImageShape.Rectangle, TopPart.ImageSize.Large, imageId),
                title = stringResource(ResourceIds.subscription_cancelled_title),
                subtitle = stringResource(ResourceIds.subscription_cancelled_message, subscriptionEndDate)
            )

            // Trailing space makes the centered column taller, which lifts the message above the
            // true center by half this height and adds scroll room below it.
            Spacer(modifier = Modifier.height(DesignSystem.shapes.sizes.spacerLarge))
        }

        // Declared after the message column, so the Box draws it on top; its background covers
        // message text scrolled beneath the button.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(DesignSystem.colors.background.primary)
                .padding(
                    bottom = DesignSystem.shapes.spacing.itemSpacing,
                    start = DesignSystem.shapes.spacing.padding,
                    end = DesignSystem.shapes.spacing.padding
                )
        ) {
            PrimaryButton(text = primaryButtonText) {
                primaryButtonOnClick()
            }
        }
    }
}
