/*
 * Builds a promotion section with a title and then a horizontally scrolling strip of cards, one
 * for each WhyIsItNeededInformation entry. HistoriesContent picks each card's outer padding from
 * its position in the list. HistoryItem gives the card its fixed width, rounded shape and
 * background. historyItemContent lays out the inside of the card: an image and a title in one row,
 * with body text under them. Nothing here holds state except the remembered scroll position of the
 * strip.
 */
package app.promotion.view

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.R
import ui.compose.NetworkImage
import ui.compose.body2Style
import ui.compose.title2Style
import ui.compose.title4Style
import modifier2.testId
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.landing.entity.PlusLandingInfoView

@Composable
fun HistoriesContent(whyIsItNeededList: List<PlusLandingInfoView.WhyIsItNeededInformation>) {
    // The title Text and the Row are emitted side by side with no wrapping Column, so the caller's
    // layout decides how the two are stacked.
    Text(
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .padding(bottom = 20.dp)
            .testId("PlusPromotionHistoriesContentText"),
        style = title2Style(),
        text = stringResource(R.string.plus_promotion_histories_title)
    )
    Row(
        modifier = Modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Padding depends on the card's position. The first card gets 20dp at the start, the last
        // gets 8dp at the start and 20dp at the end, and every other card gets 8dp at the start.
        // This lines the strip up with the title's 20dp inset and leaves 8dp gaps between cards.
        // With three items that is 20, 8, then 8 plus 20 at the end. With one item, index 0
        // matches the first branch, so it gets no end padding.
        whyIsItNeededList.forEachIndexed { index, information ->
            HistoryItem(
                modifier = when (index) {
                    0 -> Modifier.padding(start = 20.dp)
                    whyIsItNeededList.size - 1 -> Modifier.padding(
                        start = 8.dp,
                        end = 20.dp
                    )
                    else -> Modifier.padding(start = 8.dp)
                },
                information = information
            )
        }
    }
}

@Composable
private fun HistoryItem(
    modifier: Modifier = Modifier,
    information: PlusLandingInfoView.WhyIsItNeededInformation
) {
    // The card is fixed at 228dp wide and only as tall as its content. The background and the
    // Surface shape both use 24dp rounded corners, so the fill follows the same outline.
    Surface(
        modifier = modifier
            .width(228.dp)
            .wrapContentHeight()
            .background(colorResource(R.color.plus_promotion_card_background), shape = RoundedCornerShape(24.dp)),
        shape = RoundedCornerShape(24.dp),
    ) {
        historyItemContent(information = information)
    }
}

@Composable
private fun historyItemContent(information: PlusLandingInfoView.WhyIsItNeededInformation) {
    Column(
        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The image is a 44dp square, and Crop scales it to fill that square and trims
            // whatever is left over.
            NetworkImage(
                url = information.image,
                modifier = Modifier
                    .size(44.dp)
                    .testId("PlusPromotionHistoryItemImage"),
                contentScale = ContentScale.Crop
            )
            // The title starts 12dp after the image and is centered vertically against it by the
            // row's alignment.
            Text(
                modifier = Modifier
                    .padding(start = 12.dp)
                    .testId("PlusPromotionHistoryItemText"),
                style = title4Style(),
                text = information.title
            )
        }
        // The body text sits 8dp below the image and title row and is aligned to the card's 20dp
        // inner padding.
        Text(
            modifier = Modifier
                .padding(top = 8.dp)
                .testId("PlusPromotionHistoryItemSecondText"),
            style = body2Style(),
            text = information.text
        )
    }
}
