/*
 * Renders a header text above a horizontally scrolling strip of equal-height cards, one card per
 * item of the given list. HistoriesContent emits the title and a Row, then hands each item, with
 * padding chosen by its position, to HistoryItem. HistoryItem draws one fixed-width card holding
 * an image, a title and body text. HistoriesContent emits the header and the strip as siblings
 * with no wrapping container, so the caller's layout decides how they are stacked.
 */
package promotion.landing.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import resources.R
import ru.altavan.feature_mts_premium_promotion_impl.presentation.landing.entity.BrabeRoLandingInfoView
import modifier2.testId
import ui.compose.NetworkImage

@Composable
fun HistoriesContent(whyIsItNeededList: List<BrabeRoLandingInfoView.WhyIsItNeededInformation>) {
    Text(
        text = stringResource(R.string.mts_premium_histories_title),
        modifier = Modifier.padding(horizontal = 20.dp).padding(bottom = 20.dp).testId("MtsPromotionHistoriesText"),
        color = DesignSystem.colors.text.primary,
        style = DesignSystem.typography.header,
    )

    // The Row's height is set to its tallest child's intrinsic height. Because every card uses
    // fillMaxHeight, each card stretches to match the tallest one instead of fitting its own text.
    // Horizontal scrolling lets the strip grow wider than the screen.
    Row(
        modifier = Modifier
            .height(IntrinsicSize.Max)
            .horizontalScroll(rememberScrollState()),
    ) {
        // Padding depends on position. Index 0 gets a 20dp leading inset, the last index gets an
        // 8dp gap plus a 20dp trailing inset, and every other item gets only the 8dp gap. For
        // three items this gives start paddings of 20, 8 and 8dp, with 20dp after the last card.
        whyIsItNeededList.forEachIndexed { index, information ->
            HistoryItem(
                modifier = when (index) {
                    0 -> Modifier
                        .padding(start = 20.dp)

                    whyIsItNeededList.size - 1 -> Modifier
                        .padding(start = 8.dp)
                        .padding(end = 20.dp)

                    else -> Modifier
                        .padding(start = 8.dp)
                },
                information = information,
            )
        }
    }
}

@Composable
private fun HistoryItem(modifier: Modifier = Modifier, information: BrabeRoLandingInfoView.WhyIsItNeededInformation) {
    // The fixed 228dp width, minus 20dp of inner padding on each side, leaves 188dp for content,
    // so longer text wraps instead of widening the card.
    Surface(
        modifier = modifier
            .width(228.dp)
            .fillMaxHeight()
            .background(DesignSystem.colors.surface.card, RoundedCornerShape(DesignSystem.dimensions.radius.card)),
        shape = RoundedCornerShape(DesignSystem.dimensions.radius.card),
        color = DesignSystem.colors.surface.card,
        elevation = 0.dp,
    ) {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The 44dp image and the title sit side by side, centred vertically, with a 12dp
                // gap before the title.
                NetworkImage(
                    modifier = Modifier
                        .size(44.dp)
                        .testId("MtsPromotionHistoriesImage"),
                    url = information.image,
                    contentScale = ContentScale.Fit,
                )

                Text(
                    text = information.title,
                    modifier = Modifier
                        .padding(start = 12.dp)
                        .testId("MtsPromotionHistoriesThirdText"),
                    color = DesignSystem.colors.text.primary,
                    style = DesignSystem.typography.title
                )
            }

            // The body text sits 8dp below the image-and-title row and spans the card's full
            // content width.
            Text(
                text = information.text,
                modifier = Modifier
                    .padding(top = 8.dp)
                    .testId("MtsPromotionHistoriesSecondText"),
                color = DesignSystem.colors.text.primary,
                style = DesignSystem.typography.body,
            )
        }
    }
}
