/*
 * Draws a scrolling loading placeholder for the promotion landing screen. It lays out a top bar,
 * then rounded bars, a card of four rows and a sideways-scrolling strip of four cards, all as
 * fixed-size shapes. BrabeRoPromotionLoadingView builds the page and calls the two private
 * helpers: HowItWorksShimmerItem for each card row and HistoryShimmerItem for each strip card. One
 * shimmer colour is computed once at the top and handed down to every placeholder. The only input
 * path leads out through onEvent, and the sole action it can send is
 * PromotionAction.OnCloseClicked.
 */
package promotion.landing.view

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.resources2.StringIds
import app.ui.compose.shimmerModifier
import ru.altavan.feature_subscription.mts_premium.impl.promotion.presentation.landing.PromotionAction
import ui.compose.ContentDivider
import ui.shimmer.shimmer

/**
 * Every size here is fixed in dp and no data is read, so the layout is the same on each
 * composition; the caller's onEvent is reached only through the top bar.
 */
@Composable
fun BrabeRoPromotionLoadingView(
    onEvent: (PromotionAction) -> Unit
) {
    // The base colour resource is cut to 4% opacity (alpha 0.04) once, and this same value is
    // passed to every placeholder below and to both helpers, so changing it here restyles the
    // whole page.
    val shimmerColor = colorResource(StringIds.shimmerBase).copy(alpha = 0.04f)

    // Vertical scrolling is needed because the fixed heights add up past a typical screen, with
    // the 200dp gap alone taking a large share; rememberScrollState keeps the offset across
    // recompositions. The shimmer modifier sits on this outer column, so the top bar is inside its
    // scope too.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .shimmer("MtsPromotionShimmer"),
        horizontalAlignment = Alignment.Start
    ) {
        // Whatever the top bar reports through its callback is turned into
        // PromotionAction.OnCloseClicked, making close the one action this view can emit.
        BrabeRoPromotionTopBar(
            onEvent = { onEvent(PromotionAction.OnCloseClicked) }
        )

        // Padding is applied before size, so the 20dp margins lie outside the 293 by 24dp box; a
        // 12dp radius is half the height, which gives the bar fully round ends.
        Spacer(
            modifier = shimmerModifier(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .size(293.dp, 24.dp),
                shape = RoundedCornerShape(12.dp),
                color = shimmerColor
            )
        )
        Spacer(
            modifier = shimmerModifier(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .padding(top = 12.dp)
                    .size(261.dp, 24.dp),
                shape = RoundedCornerShape(12.dp),
                color = shimmerColor
            )
        )
        // The thinner 16dp bars use an 8dp radius, again half their height, to keep the same pill
        // shape as the 24dp heading bars above.
        Spacer(
            modifier = shimmerModifier(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .padding(top = 32.dp)
                    .size(360.dp, 16.dp),
                shape = RoundedCornerShape(8.dp),
                color = shimmerColor
            )
        )
        Spacer(
            modifier = shimmerModifier(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .padding(top = 8.dp)
                    .size(290.dp, 16.dp),
                shape = RoundedCornerShape(8.dp),
                color = shimmerColor
            )
        )

        // A fixed empty gap of 200dp between the heading block and the next section title; it is
        // plain space, not a placeholder.
        Spacer(modifier = Modifier.height(200.dp))

        Spacer(
            modifier = shimmerModifier(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .size(240.dp, 24.dp),
                shape = RoundedCornerShape(12.dp),
                color = shimmerColor
            )
        )

        // Card with "how it works" placeholder rows separated by dividers
        Surface(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .padding(top = 20.dp)
                .background(
                    color = colorResource(StringIds.cardBackground),
                    shape = RoundedCornerShape(24.dp)
                ),
            shape = RoundedCornerShape(24.dp),
            elevation = 2.dp
        ) {
            // Four rows with a ContentDivider only between neighbours, so there are three dividers
            // and none at the top or bottom of the card.
            Column(horizontalAlignment = Alignment.Start) {
                HowItWorksShimmerItem(color = shimmerColor)
                ContentDivider()
                HowItWorksShimmerItem(color = shimmerColor)
                ContentDivider()
                HowItWorksShimmerItem(color = shimmerColor)
                ContentDivider()
                HowItWorksShimmerItem(color = shimmerColor)
            }
        }

        Spacer(modifier = Modifier.height(32.dp))

        Spacer(
            modifier = shimmerModifier(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .size(240.dp, 24.dp),
                shape = RoundedCornerShape(12.dp),
                color = shimmerColor
            )
        )

        // Horizontally scrolling row of history placeholders
        Row(
            modifier = Modifier
                .horizontalScroll(rememberScrollState())
                .padding(top = 20.dp)
        ) {
            // Only the first card has a 20dp start margin and only the last a 20dp end margin,
            // with 8dp between cards. Each card is about 214dp wide (20dp padding either side of
            // its widest 174dp bar), so the row needs 20 + 4×214 + 3×8 + 20 = 920dp and scrolls
            // sideways on normal screens.
            HistoryShimmerItem(modifier = Modifier.padding(start = 20.dp), color = shimmerColor)
            HistoryShimmerItem(modifier = Modifier.padding(start = 8.dp), color = shimmerColor)
            HistoryShimmerItem(modifier = Modifier.padding(start = 8.dp), color = shimmerColor)
            HistoryShimmerItem(modifier = Modifier.padding(start = 8.dp, end = 20.dp), color = shimmerColor)
        }

        Spacer(modifier = Modifier.height(24.dp))

        Spacer(
            modifier = shimmerModifier(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .size(290.dp, 10.dp),
                shape = RoundedCornerShape(5.dp),
                color = shimmerColor
            )
        )
        Spacer(
            modifier = shimmerModifier(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .padding(top = 8.dp)
                    .size(354.dp, 10.dp),
                shape = RoundedCornerShape(5.dp),
                color = shimmerColor
            )
        )
        Spacer(
            modifier = shimmerModifier(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .padding(top = 16.dp)
                    .size(290.dp, 10.dp),
                shape = RoundedCornerShape(8.dp),
                color = shimmerColor
            )
        )

        // A trailing 120dp of empty space, so the scrollable extent ends that far below the last
        // bar.
        Spacer(modifier = Modifier.height(120.dp))
    }
}

/**
 * One strip card: a circle and a short bar on one line, then five text-like bars of varying
 * widths. Its size comes from wrapContentSize around that content.
 */
@Composable
private fun HistoryShimmerItem(
    modifier: Modifier,
    color: Color
) {
    // The caller's modifier comes first, so its start/end padding lies outside the card's
    // background and rounded shape. Elevation is 0 here, unlike the 2dp of the how-it-works card.
    Surface(
        modifier = modifier
            .wrapContentSize()
            .background(
                color = colorResource(StringIds.cardBackground),
                shape = RoundedCornerShape(24.dp)
            ),
        shape = RoundedCornerShape(24.dp),
        elevation = 0.dp
    ) {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A 22dp radius on a 44dp square gives a circle.
                Spacer(
                    modifier = shimmerModifier(
                        modifier = Modifier.size(44.dp),
                        shape = RoundedCornerShape(22.dp),
                        color = color
                    )
                )
                // Size is applied before padding here, unlike the other bars, so the 12dp start
                // gap to the circle is taken from inside the 70dp width rather than added to it.
                Spacer(
                    modifier = shimmerModifier(
                        modifier = Modifier
                            .size(70.dp, 20.dp)
                            .padding(start = 12.dp),
                        shape = RoundedCornerShape(10.dp),
                        color = color
                    )
                )
            }
            // First of five 12dp-high bars, each with a 6dp radius (half the height). Their widths
            // of 174, 148, 128, 172 and 94dp stagger the right edge.
            Spacer(
                modifier = shimmerModifier(
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .size(174.dp, 12.dp),
                    shape = RoundedCornerShape(6.dp),
                    color = color
                )
            )
            Spacer(
                modifier = shimmerModifier(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .size(148.dp, 12.dp),
                    shape = RoundedCornerShape(6.dp),
                    color = color
                )
            )
            Spacer(
                modifier = shimmerModifier(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .size(128.dp, 12.dp),
                    shape = RoundedCornerShape(6.dp),
                    color = color
                )
            )
            Spacer(
                modifier = shimmerModifier(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .size(172.dp, 12.dp),
                    shape = RoundedCornerShape(6.dp),
                    color = color
                )
            )
            Spacer(
                modifier = shimmerModifier(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .size(94.dp, 12.dp),
                    shape = RoundedCornerShape(6.dp),
                    color = color
                )
            )
        }
    }
}

/**
 * One row of the how-it-works card: a 48dp rounded-square icon placeholder with two stacked bars
 * beside it, both centred vertically in the row.
 */
@Composable
private fun HowItWorksShimmerItem(color: Color) {
    Row(
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 16dp radius on a 48dp square leaves a rounded square rather than a circle.
        Spacer(
            modifier = shimmerModifier(
                modifier = Modifier.size(48.dp),
                shape = RoundedCornerShape(16.dp),
                color = color
            )
        )
        Column {
            // The 16dp start padding sits on each bar rather than on the column, and it forms the
            // gap to the icon. With the row's padding, the first line needs 20 + 48 + 16 + 261 +
            // 20 = 365dp of width.
            Spacer(
                modifier = shimmerModifier(
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .size(261.dp, 16.dp),
                    shape = RoundedCornerShape(8.dp),
                    color = color
                )
            )
            Spacer(
                modifier = shimmerModifier(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 8.dp)
                        .size(154.dp, 16.dp),
                    shape = RoundedCornerShape(8.dp),
                    color = color
                )
            )
        }
    }
}
