/*
 * Builds a skeleton screen out of shimmering Spacer blocks that follows the start ride layout
 * while real content is absent. StartRideLoading is the only public entry point. It stacks a
 * stories tab row, a swipeable pager of banner placeholders and a white sheet with rounded top
 * corners. The sheet holds one tariff card and two feature cards, with section dividers between
 * them. FeatureCardLoading repeats FeatureItemLoading three times. Apart from the pager state,
 * nothing is remembered and no function takes parameters, so every recomposition draws the same
 * layout.
 */
package app.startride.tariff

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.ui.topbar.HorizontalDivider
import app.ui.topbar.SectionDivider
import app.ui.topbar.shimmerPlaceholder
import ui.compose.StoriesTabRow
import modifier2.testId

/**
 * A heading bar followed by item rows. The y spacing is used as top padding and again below the
 * heading, so the heading sits one y step from both the card's top edge and the first row.
 */
@Composable
private fun FeatureCardLoading() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = DesignSystem.shapes.spacing.y)
            .padding(horizontal = DesignSystem.shapes.spacing.x),
    ) {
        Spacer(
            modifier = Modifier
                .size(123.dp, 26.dp)
                .shimmerPlaceholder(shape = RoundedCornerShape(40.dp)),
        )
        Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.y))
        // The row count is fixed at three and is not tied to any input.
        repeat(3) {
            FeatureItemLoading()
        }
    }
}

/**
 * One row with a circular icon-sized placeholder on the left and two stacked text bars on the
 * right.
 */
@Composable
private fun FeatureItemLoading() {
    // Box stacks its children, so HorizontalDivider is drawn over the row instead of being placed below
    // it.
    Box {
        Row(modifier = Modifier.fillMaxWidth()) {
            // The icon's vertical s padding and the text column's vertical x padding each set a
            // height, and the taller of the two decides the row height.
            Spacer(
                modifier = Modifier
                    .padding(vertical = DesignSystem.shapes.spacing.s)
                    .size(DesignSystem.shapes.sizes.icon)
                    .shimmerPlaceholder(shape = CircleShape),
            )
            Spacer(modifier = Modifier.width(DesignSystem.shapes.spacing.s))
            Column(modifier = Modifier.padding(vertical = DesignSystem.shapes.spacing.x)) {
                Spacer(
                    modifier = Modifier
                        .size(261.dp, DesignSystem.shapes.sizes.chipHeight)
                        .shimmerPlaceholder(shape = RoundedCornerShape(100.dp)),
                )
                // A fixed 9dp gap separates the title bar from the shorter subtitle bar, while the
                // other gaps come from DesignSystem tokens.
                Spacer(modifier = Modifier.height(9.dp))
                Spacer(
                    modifier = Modifier
                        .size(154.dp, DesignSystem.shapes.spacing.xs)
                        .shimmerPlaceholder(shape = RoundedCornerShape(100.dp)),
                )
            }
        }
        HorizontalDivider()
    }
}

/** Shimmer placeholder shown while the start ride screen is loading. */
@Composable
fun StartRideLoading() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .testId(tag = "StartRideShimmer"),
    ) {
        // The pageCount lambda returns 3, so the pager can be swiped across three identical banner
        // placeholders.
        val pagerState = rememberPagerState(pageCount = { 3 })
        // Arguments are passed positionally and the callbacks are empty lambdas, so anything the
        // row reports back does nothing here.
        StoriesTabRow(
            Modifier.padding(vertical = DesignSystem.shapes.spacing.x),
            1,
            3,
            {},
        ) {}
        // Every page draws the same 180dp rounded bar and ignores the page index.
        HorizontalPager(state = pagerState) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(180.dp)
                    .shimmerPlaceholder(shape = RoundedCornerShape(16.dp)),
            )
        }
        // The background is applied before navigationBarsPadding. As a result, the white sheet
        // extends behind the navigation bar while its placeholders stay above it. fillMaxSize lets
        // the sheet take all height left below the pager.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    DesignSystem.colors.palette.white,
                    RoundedCornerShape(
                        topStart = DesignSystem.shapes.cornerRadius.m,
                        topEnd = DesignSystem.shapes.cornerRadius.m,
                    ),
                )
                .navigationBarsPadding(),
        ) {
            // The order is tariff card, divider, feature card, divider, feature card.
            TariffCardLoading()

            SectionDivider()

            FeatureCardLoading()

            SectionDivider()

            FeatureCardLoading()
        }
    }
}

/**
 * Draws a card-shaped block, then two rows that each put a chip-sized pill and a 38dp pill at
 * opposite ends, then a button-height bar and two text lines of different widths.
 */
@Composable
private fun TariffCardLoading() {
    Column(
        modifier = Modifier
            .padding(DesignSystem.shapes.spacing.x),
    ) {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(140.dp)
                .shimmerPlaceholder(shape = DesignSystem.shapeStyles.card.shape),
        )
        Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.m))

        Row(modifier = Modifier.fillMaxWidth()) {
            Spacer(
                modifier = Modifier
                    .size(DesignSystem.shapes.sizes.chipWidth, DesignSystem.shapes.sizes.chipHeight)
                    .shimmerPlaceholder(shape = RoundedCornerShape(100.dp)),
            )
            // weight(1f) takes up all free width, which pushes the 38dp pill to the right edge. It
            // works only inside a RowScope.
            Spacer(modifier = Modifier.weight(1f))
            Spacer(
                modifier = Modifier
                    .size(38.dp, DesignSystem.shapes.sizes.chipHeight)
                    .shimmerPlaceholder(shape = RoundedCornerShape(100.dp)),
            )
        }

        Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.s))

        // This repeats the first row exactly, giving a second chip line.
        Row(modifier = Modifier.fillMaxWidth()) {
            Spacer(
                modifier = Modifier
                    .size(DesignSystem.shapes.sizes.chipWidth, DesignSystem.shapes.sizes.chipHeight)
                    .shimmerPlaceholder(shape = RoundedCornerShape(100.dp)),
            )
            Spacer(modifier = Modifier.weight(1f))
            Spacer(
                modifier = Modifier
                    .size(38.dp, DesignSystem.shapes.sizes.chipHeight)
                    .shimmerPlaceholder(shape = RoundedCornerShape(100.dp)),
            )
        }

        // A fixed 24dp gap sits above the button placeholder, larger than the token gaps between
        // the chip rows.
        Spacer(modifier = Modifier.height(24.dp))

        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(DesignSystem.shapes.sizes.button)
                .shimmerPlaceholder(shape = RoundedCornerShape(16.dp)),
        )

        Spacer(modifier = Modifier.height(14.dp))

        Spacer(
            modifier = Modifier
                .size(235.dp, DesignSystem.shapes.spacing.xs)
                .shimmerPlaceholder(shape = RoundedCornerShape(100.dp)),
        )
        Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.y))
        Spacer(
            modifier = Modifier
                .size(324.dp, DesignSystem.shapes.spacing.xs)
                .shimmerPlaceholder(shape = RoundedCornerShape(100.dp)),
        )
    }
}
