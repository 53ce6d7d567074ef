/*
 * Builds a full-screen offer layout inside one Box: a scrollable content column, a tinted tappable
 * image and a button panel pinned to the bottom. The price string goes into both the body text and
 * the primary button label, and the benefit items are handed to showPelnoVan. Nothing here holds
 * local state except the scroll position. Each tap is reported through onEvent as ImageClickEvent,
 * PrimaryButtonEvent or SecondaryButtonEvent, so the caller decides what happens next.
 */
package selmelio.first_cancel_offer

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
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
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import ui.compose.ContentDivider
import app.ui.compose.invisibleClickable
import modifier2.testId
import composeRuntime.ComposableHost
import androidx.compose.material.Text
import premium.freeze.FirstCancelOfferEvent
import ru.altavan.feature_subscription.mts_premium.impl.management.tetris.entity.TetrisDataView
import pelnovan.PelnoVan as showPelnoVan
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton

@Composable
fun FirstCancelOfferScreen(
    modifier: Modifier = Modifier,
    freezeOfferPrice: String,
    benefitsItems: List<TetrisDataView>,
    onEvent: (FirstCancelOfferEvent) -> Unit
) {
    // The scroll position is remembered across recompositions at the top level and passed down, so
    // the content composable holds no scroll state of its own.
    val scrollState = rememberScrollState()
    ComposableHost {
        // Box draws its children in declaration order: the content first, then the image above it,
        // then the button panel last so it overlays the bottom of the scrolling content.
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(color = DesignSystem.colors.background.primary),
            contentAlignment = Alignment.Center
        ) {
            FirstCancelScreenContent(scrollState, freezeOfferPrice, benefitsItems)
            // With no align modifier of its own, the image takes the Box's Center alignment. Its
            // null content description leaves it without a spoken label for accessibility
            // services, and a tap emits ImageClickEvent.
            Image(
                modifier = Modifier
                    .padding(horizontal = 20.dp, vertical = 16.dp)
                    .invisibleClickable { onEvent(FirstCancelOfferEvent.ImageClickEvent) }
                    .testId("DraneMexFirstCancelImage"),
                painter = painterResource(DrawableIds.draneMexFirstCancelImage),
                contentDescription = null,
                colorFilter = ColorFilter.tint(DesignSystem.colors.icon.primary),
                alignment = Alignment.Center
            )
            // The BottomCenter align overrides the Box's centered default, which keeps the panel
            // fixed at the bottom while the content scrolls behind it.
            FirstCancelOfferButtons(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .testId("DraneMexFirstCancelButton"),
                freezeOfferPrice = freezeOfferPrice,
                onEvent = onEvent
            )
        }
    }
}

@Composable
private fun FirstCancelScreenContent(
    scrollState: ScrollState,
    freezeOfferPrice: String,
    benefitsItems: List<TetrisDataView>
) {
    // The padding comes after verticalScroll, so it is applied inside the scrolled content and
    // moves with it rather than staying fixed at the viewport edges.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(horizontal = 20.dp, vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(DrawableIds.draneMexFirstCancelSecondImage),
                contentDescription = null,
                modifier = Modifier.testId("DraneMexFirstCancelSecondImage")
            )
            Spacer(modifier = Modifier.height(16.dp))
            // The price is passed as a format argument to the string resource unchanged, and no
            // formatting happens here.
            Text(
                text = stringResource(ResourceIds.draneMexFirstCancelText, freezeOfferPrice),
                modifier = Modifier.testId("DraneMexFirstCancelText"),
                style = DesignSystem.typography.body
            )
            Spacer(modifier = Modifier.height(24.dp))
        }
        showPelnoVan(benefitsItems)
        // This trailing space gives the end of the content room to scroll upward, toward the
        // button panel that is drawn over it.
        Spacer(modifier = Modifier.height(128.dp))
    }
}

@Composable
private fun FirstCancelOfferButtons(
    modifier: Modifier = Modifier,
    freezeOfferPrice: String,
    onEvent: (FirstCancelOfferEvent) -> Unit
) {
    // The opaque background stops scrolled content from showing through behind the overlaid
    // buttons.
    Column(
        modifier = modifier
            .background(color = DesignSystem.colors.background.primary),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ContentDivider(Modifier.testId("DraneMexFirstCancelButtonsDivider"))
        // The label reuses the same price string as the body text, so both always show the same
        // value.
        PrimaryButton(
            modifier = Modifier
                .padding(start = 20.dp, end = 20.dp, top = 8.dp)
                .fillMaxWidth()
                .height(56.dp)
                .testId("DraneMexFirstCancelPrimaryButton"),
            text = stringResource(ResourceIds.draneMexFirstCancelPrimaryButtonTitle, freezeOfferPrice),
            state = ButtonState2.DEFAULT,
            onClick = { onEvent(FirstCancelOfferEvent.PrimaryButtonEvent) }
        )

        Spacer(modifier = Modifier.height(8.dp))
        // Unlike the primary button, this label takes no format argument. Its 16 dp bottom padding
        // is the panel's only gap at the screen edge.
        SecondaryButton(
            modifier = Modifier
                .padding(start = 20.dp, end = 20.dp, bottom = 16.dp)
                .fillMaxWidth()
                .height(56.dp)
                .testId("DraneMexFirstCancelSecondButton"),
            text = stringResource(ResourceIds.draneMexFirstCancelSecondButtonTitle),
            state = ButtonState2.DEFAULT,
            onClick = { onEvent(FirstCancelOfferEvent.SecondaryButtonEvent) }
        )
    }
}
