/*
 * Shows a success screen with a processing indicator in its success state, a title and a subtitle,
 * centred in a scrollable column, plus a close icon in the top end corner and a primary button
 * pinned to the bottom. All three are layered in one Box. The view holds no state and only
 * forwards taps to onButtonBackClick and primaryButtonOnClick.
 */
package cancel.subscription.view

import androidx.compose.foundation.Image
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources.R
import app.ui.compose.invisibleClickable
import app.ui.topbar.CenteredMessage
import app.ui.topbar.ProcessingState
import app.ui.topbar.TopPart
import ui.widgets.buttons.PrimaryButton

@Composable
fun CancelSubscriptionSavedView(
    modifier: Modifier = Modifier,
    primaryButtonText: String,
    onButtonBackClick: () -> Unit,
    primaryButtonOnClick: () -> Unit,
) {
    // Box children are drawn in order, so the button column comes last and paints over the message
    // column wherever the two overlap.
    Box(
        modifier = modifier.fillMaxSize()
    ) {
        // invisibleClickable comes before padding, so the end padding is part of the tap area.
        Image(
            modifier = Modifier
                .invisibleClickable { onButtonBackClick.invoke() }
                .padding(end = DesignSystem.dimens.spacing.large)
                .align(Alignment.TopEnd),
            painter = painterResource(DesignSystem.images.icons.navigation.close),
            contentDescription = null
        )

        // The column is centred in the whole Box, not in the space above the button, and it
        // scrolls if the message grows taller than the screen.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CenteredMessage(
                topPart = TopPart.Processing(
                    state = ProcessingState.Success()
                ),
                title = stringResource(R.string.cancel_subscription_saved_header),
                subtitle = stringResource(R.string.cancel_subscription_saved_sub_header),
            )
            // This spacer adds height below the message. Because the column is centred, that lifts
            // the visible message up by half of sizes.large, away from the button.
            Spacer(modifier = Modifier.height(DesignSystem.dimens.sizes.large))
        }

        // The opaque primary background hides any scrolled message content that passes behind the
        // button area.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(DesignSystem.colors.background.primary)
                .padding(
                    start = DesignSystem.dimens.spacing.large,
                    end = DesignSystem.dimens.spacing.large,
                    bottom = DesignSystem.dimens.spacing.small
                )
        ) {
            PrimaryButton(
                text = primaryButtonText,
                onClick = { primaryButtonOnClick.invoke() }
            )
        }
    }
}
