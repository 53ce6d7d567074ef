/*
 * Draws the promotion's top bar as one full-width row, with two images on the left and a back
 * label with icon on the right, pushed apart by SpaceBetween. Only the back group reacts to taps.
 * PlusPromotionTopBar wraps that tap so TopBarButtons knows nothing of events, and the caller
 * receives the close event. Each text and image carries a test id for UI tests.
 */
package app.promotion.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ui.compose.bodyStyle as regularTextStyle
import app.ui.modifier.appClickable
import resources.ColorIds
import app.resources2.DrawableIds
import app.resources2.StringIds
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.landing.PromotionEvent as PlusPromotionEvent
import modifier2.testId

/**
 * Tapping the back control always reports PlusPromotionEvent.OnCloseClicked. With the default
 * callback the tap does nothing.
 */
@Composable
public fun PlusPromotionTopBar(
    onBackClick: (PlusPromotionEvent) -> Unit = {}
) {
    // Padding is applied after the background, so the top-bar colour also fills the 20dp
    // horizontal and 24dp vertical padding.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(ColorIds.topBarBackground))
            .padding(horizontal = 20.dp, vertical = 24.dp),
    ) {
        TopBarContent()
        TopBarButtons(
            onClick = {
                onBackClick(PlusPromotionEvent.OnCloseClicked)
            }
        )
    }
}

@Composable
private fun TopBarButtons(
    onClick: () -> Unit,
) {
    // The clickable modifier sits on the whole row, so the text, the 6dp gap and the icon form a
    // single tap target.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .wrapContentSize()
            .appClickable(onClick = onClick),
    ) {
        Text(
            modifier = Modifier.testId("PlusPromotionTopBarButtonsText"),
            text = stringResource(StringIds.backLabel),
            style = regularTextStyle(),
        )

        Spacer(modifier = Modifier.size(6.dp))
        // With a null contentDescription the icon exposes no label of its own; the visible back
        // text beside it is the only text this control shows.
        Image(
            painter = painterResource(DrawableIds.backIcon),
            contentDescription = null,
            modifier = Modifier.testId("PlusPromotionTopBarButtonsImage")
        )
    }
}

@Composable
private fun TopBarContent() {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.wrapContentSize(),
    ) {
        // The first image gets 5dp of top padding, which shifts it down inside the vertically
        // centred row relative to the second image.
        Image(
            painter = painterResource(DrawableIds.topImage),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 5.dp)
                .testId("PlusPromotionTopBarImage")
        )
        Spacer(modifier = Modifier.size(6.dp))
        Image(
            painter = painterResource(DrawableIds.topSecondImage),
            contentDescription = null,
            modifier = Modifier.testId("PlusPromotionTopBarSecondImage")
        )
    }
}
