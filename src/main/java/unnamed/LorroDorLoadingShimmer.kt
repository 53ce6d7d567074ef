/*
 * Builds a loading skeleton screen from placeholder blocks drawn through shimmerModifier.
 * LorroDorLoadingShimmer stacks a scrollable list holding TopShimmerContent and
 * MiddleShimmerContent, then places BottomShimmerContent along the bottom edge of the same Box.
 * BottomShimmerContent in turn draws BottomContent above a button. No state is held, and nothing
 * is passed between the functions beyond fixed sizes and colours.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.design.palette.LegacyPalette
import app.ui.compose.shimmerModifier
import ui.compose.DefaultButton

@Composable
fun LorroDorLoadingShimmer() {
    // The outer Box stacks its children, so the bottom bar declared after the Column is drawn over
    // the lower part of the list rather than below it. The 12dp top padding and the navigation bar
    // insets apply to both.
    Box(modifier = Modifier
        .fillMaxSize()
        .padding(top = 12.dp)
        .navigationBarsPadding(), contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives the list all the height the Column has left, which is the full
            // height because it has no siblings. The list's end therefore lies under the bottom
            // bar, and both items scroll together inside the rounded ink background.
            LazyColumn(modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .background(DesignSystem.colors.sheetPearl.ink, RoundedCornerShape(32.dp, 32.dp))
            ) {
                item {
                    TopShimmerContent()
                }
                item {
                    MiddleShimmerContent()
                }
            }
        }
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
        ) {
            BottomShimmerContent()
        }
    }
}


/**
 * Draws one full-width 300dp block with 32dp corners through shimmerModifier. It sits on an ink
 * background whose top corners match the list's.
 */
@Composable
internal fun TopShimmerContent() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                DesignSystem.colors.sheetPearl.ink, shape = RoundedCornerShape(
                    topStart = 32.dp, topEnd = 32.dp
                )
            ),
        contentAlignment = Alignment.TopCenter
    ) {
        Column {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(300.dp)
                    .shimmerModifier(RoundedCornerShape(32.dp))
            )
        }
    }
}

/**
 * Nests a mistRose column, inset 20dp at each side, inside a full-width skeletonGrey column. Both
 * are rounded only at the top, so the grey shows as side margins around the rows.
 */
@Composable
internal fun MiddleShimmerContent() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                DesignSystem.colors.sheetPearl.skeletonGrey, shape = RoundedCornerShape(
                    topStart = 32.dp, topEnd = 32.dp
                )
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .background(
                    LegacyPalette.mistRose, shape = RoundedCornerShape(
                        topStart = 32.dp, topEnd = 32.dp
                    )
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A Spacer with only padding measures as that padding, giving a 20dp gap above the
            // first row.
            Spacer(modifier = Modifier.padding(top = 20.dp))
            // Draws six 80dp rows, index 0 to 5, and the last drops its 6dp bottom gap. The rows
            // span 6 × 80 + 5 × 6 = 510dp, or 530dp with the top gap.
            repeat(6) { index ->
                Spacer(
                    modifier = Modifier
                        .padding(bottom = if (index == 5) 0.dp else 6.dp)
                        .fillMaxWidth()
                        .height(80.dp)
                        .shimmerModifier(RoundedCornerShape(16.dp))
                )
            }
        }
    }
}
    /**
     * Draws a skeletonGrey strip with 20dp side and 12dp bottom padding, holding the BottomContent
     * row above a full-width 56dp DefaultButton.
     */
    @Composable
    private fun BottomShimmerContent() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    DesignSystem.colors.sheetPearl.skeletonGrey
                )
                .padding(start = 20.dp, end = 20.dp, bottom = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BottomContent()
            // Empty text and a no-op onClick give a button that shows no label and does nothing
            // when tapped.
            DefaultButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                text = "",
                onClick = {}
            )
        }
    }

    /**
     * Draws a 40dp block with 30dp corners, a gap, then a 167×16dp bar, both through
     * shimmerModifier with the ink colour. The caller's modifier comes first, ahead of the row's
     * own full width and 16dp vertical padding.
     */
    @Composable
    private fun BottomContent(modifier: Modifier = Modifier) {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .shimmerModifier(RoundedCornerShape(30.dp), DesignSystem.colors.sheetPearl.ink)
                        .padding(end = 16.dp))
                // The padding alone gives this Spacer a 15dp width, separating the block from the
                // bar.
                Spacer(modifier = Modifier.padding(start = 15.dp))
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Box(
                        modifier = Modifier
                            .size(167.dp, 16.dp)
                            .shimmerModifier(RoundedCornerShape(6.dp), DesignSystem.colors.sheetPearl.ink)
                    )
                }
            }
        }
    }
