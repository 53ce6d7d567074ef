/*
 * Renders a full-screen finish screen for a freeze offer: a tinted, clickable top image, a second
 * image, two centered texts built from the end date and price, and a primary button. The public
 * entry point wraps the private content in ComposableHost. Both the top image and the button
 * report clicks only through the onEvent callback, and each sends
 * FirstCancelOfferEvent.ImageClickEvent.
 */
package premium.freeze.finish

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import app.ui.compose.invisibleClickable
import composeRuntime.ComposableHost
import premium.freeze.FirstCancelOfferEvent
import androidx.compose.foundation.layout.imePadding
import modifier2.testId
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton

@Composable
fun DraneMexFinishScreen(
    modifier: Modifier = Modifier,
    freezeOfferPrice: String,
    endFreezeDate: String,
    onEvent: (FirstCancelOfferEvent) -> Unit
) {

    // Arguments are passed by position, and the content's parameter order differs from this
    // function's, so any reordering must keep the two lists in step.
    ComposableHost {
        DraneMexFinishContent(
            modifier,
            onEvent,
            endFreezeDate,
            freezeOfferPrice
        )
    }
}

@Composable
private fun DraneMexFinishContent(
    modifier: Modifier,
    onEvent: (FirstCancelOfferEvent) -> Unit,
    endFreezeDate: String,
    freezeOfferPrice: String
) {
    // The caller's modifier comes first, then IME padding so the column shrinks while the keyboard
    // is shown, then fill, background and inner padding.
    Column(
        modifier = modifier.imePadding()
            .fillMaxSize()
            .background(DesignSystem.colors.background.screen)
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // A tap forwards to onImageClicked, and the design-system tint recolors the drawable.
            Image(
                painter = painterResource(DrawableIds.freezeFinishImage),
                contentDescription = null,
                modifier = Modifier
                    .invisibleClickable(
                        onClick = { onImageClicked(onEvent) }
                    )
                    .testId("DraneMexFinishImage"),
                alignment = Alignment.Center,
                colorFilter = ColorFilter.tint(DesignSystem.colors.icons.imageTint),
            )
        }
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(DrawableIds.freezeFinishSecondImage),
                contentDescription = null,
                modifier = Modifier.testId("DraneMexFinishSecondImage")
            )
            Spacer(modifier = Modifier.height(24.dp))
            // endFreezeDate is inserted as the string resource's format argument as given, with no
            // reformatting.
            Text(
                text = stringResource(ResourceIds.freezeFinishText, endFreezeDate),
                modifier = Modifier.testId("DraneMexFinishText"),
                textAlign = TextAlign.Center,
                style = DesignSystem.typography.primaryText
            )
            Spacer(modifier = Modifier.height(16.dp))
            // All regular spaces are removed from the price before formatting, e.g. "1 990 ₽"
            // becomes "1990₽"; non-breaking spaces are not matched.
            Text(
                text = stringResource(ResourceIds.freezeFinishSecondText, freezeOfferPrice.replace(" ", "")),
                modifier = Modifier.testId("DraneMexFinishSecondText"),
                textAlign = TextAlign.Center
            )
            // A fixed 75.dp gap separates the texts from the button; the outer column uses
            // Arrangement.Top, so spare height stays below the button.
            Spacer(modifier = Modifier.height(75.dp))
        }
        // The button is always in the DEFAULT state and never switches state here.
        PrimaryButton(
            modifier = Modifier.testId("DraneMexFinishButton"),
            text = stringResource(ResourceIds.freezeFinishButton),
            state = ButtonState2.DEFAULT,
            onClick = { onButtonClicked(onEvent) }
        )
    }
}

private fun onImageClicked(onEvent: (FirstCancelOfferEvent) -> Unit) {
    onEvent(FirstCancelOfferEvent.ImageClickEvent)
}

private fun onButtonClicked(onEvent: (FirstCancelOfferEvent) -> Unit) {
    onEvent(FirstCancelOfferEvent.ImageClickEvent)
}
