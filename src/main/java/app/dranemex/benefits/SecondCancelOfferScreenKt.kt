/*
 * Renders the second cancel-offer screen as stateless Compose UI. The public entry point wraps the
 * content in AppTheme, and the content stacks a benefits block, a tinted image and a bottom button
 * column inside one full-screen Box. No state is kept here. Each click handler turns its
 * interaction into a FirstCancelOfferEvent and hands it to the caller's onEvent callback, which
 * decides what happens next. The freeze price feeds only the primary button label, while the
 * months count, the benefit flag and the current price go only to the benefits block.
 */
package app.dranemex.benefits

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
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import ui.compose.ContentDivider
import premium.freeze.FirstCancelOfferEvent
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.painterResource
import app.ui.compose.invisibleClickable
import modifier2.testId
import theme.AppTheme

/**
 * Prices arrive as strings and are passed on unchanged, so any currency formatting has to be done
 * by the caller.
 */
@Composable
fun SecondCancelOfferScreen(
    modifier: Modifier = Modifier,
    months: Int,
    showMtsBenefit: Boolean,
    freezeOfferPrice: String,
    currentSubscriptionPrice: String,
    onEvent: (FirstCancelOfferEvent) -> Unit
) {
    AppTheme {
        ScreenContent(
            modifier = modifier,
            months = months,
            showMtsBenefit = showMtsBenefit,
            currentSubscriptionPrice = currentSubscriptionPrice,
            onEvent = onEvent,
            freezeOfferPrice = freezeOfferPrice,
        )
    }
}

@Composable
private fun ScreenContent(
    modifier: Modifier,
    months: Int,
    showMtsBenefit: Boolean,
    currentSubscriptionPrice: String,
    onEvent: (FirstCancelOfferEvent) -> Unit,
    freezeOfferPrice: String,
) {
    // Box draws its children in order on top of each other. The benefits block and the image are
    // both centered, so the image lies over the benefits content where they overlap, and the
    // pinned button column is drawn over both.
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .fillMaxSize()
            .background(color = DesignSystem.colors.background.primary),
    ) {
        // months is passed on as the cashback amount and showMtsBenefit as the cashback flag.
        SecondScreenBenefitsContent(
            cashbackAmount = months,
            showCashback = showMtsBenefit,
            currentSubscriptionPrice = currentSubscriptionPrice,
        )

        // Padding is applied before the click modifier, so the 20 dp by 16 dp margin does not
        // react to taps. The null contentDescription gives the image no spoken label.
        Image(
            painter = painterResource(id = DrawableIds.secondCancelOfferImage),
            contentDescription = null,
            colorFilter = ColorFilter.tint(DesignSystem.colors.icon.primary),
            modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 16.dp)
                .invisibleClickable { onEvent(FirstCancelOfferEvent.ImageClickEvent) }
                .testId("DraneMexSecondCancelImage"),
        )

        // Modifier.align comes from BoxScope, so this call only compiles inside the Box lambda
        // above.
        SecondCancelButtons(
            freezeOfferPrice = freezeOfferPrice,
            onEvent = onEvent,
            modifier = Modifier.align(Alignment.BottomCenter),
        )
    }
}

@Composable
private fun SecondCancelButtons(
    modifier: Modifier = Modifier,
    freezeOfferPrice: String,
    onEvent: (FirstCancelOfferEvent) -> Unit,
) {
    // The column paints its own background so that content beneath it is hidden. Its height works
    // out to 56 + 8 + 56 + 8 + 16 = 144 dp plus the divider.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier.background(color = DesignSystem.colors.background.primary)
    ) {
        ContentDivider(modifier = Modifier.testId("DraneMexSecondCancelButtonsDivider"))
        // freezeOfferPrice is the only format argument passed to the label template.
        PrimaryButton(
            text = stringResource(ResourceIds.secondCancelOfferPrimaryButton, freezeOfferPrice),
            state = ButtonState2.DEFAULT,
            onClick = {
                onEvent(FirstCancelOfferEvent.PrimaryButtonClick)
            },
            modifier = Modifier
                .padding(start = 20.dp, top = 8.dp, end = 20.dp)
                .fillMaxWidth()
                .height(56.dp)
                .testId("DraneMexSecondCancelPrimaryButton"),
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Unlike the primary button, this label's template gets no arguments.
        SecondaryButton(
            text = stringResource(ResourceIds.secondCancelOfferSecondaryButton),
            state = ButtonState2.DEFAULT,
            onClick = {
                onEvent(FirstCancelOfferEvent.SecondaryButtonClick)
            },
            modifier = Modifier
                .padding(start = 20.dp, end = 20.dp, bottom = 16.dp)
                .fillMaxWidth()
                .height(56.dp)
                .testId("DraneMexSecondCancelSecondButton")
        )
    }
}
