/*
 * Draws a static loading skeleton: a header row of two equal bars, then a column of three
 * identical placeholder rows. Each row overlays an avatar circle with two text bars, a bottom
 * divider and a trailing bar inside one Box. All sizes come from DesignSystem dimensions except
 * four fixed bar widths declared in this file.
 */
package app.parking

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import modifier2.testId
import app.ui.topbar.BaseSkeleton
import app.ui.topbar.CircleSkeleton
import app.ui.topbar.HorizontalDivider

/**
 * The 154.dp width of the second text bar. The other widths sit at the end of the file, and
 * top-level vals are set up when the file loads, so declaration order does not matter.
 */
private val smallSpacing = 154.dp

@Composable
fun DradaBexPagerLoading(modifier: Modifier = Modifier) {
    Column(modifier) {
        Row(
            Modifier.padding(
                top = DesignSystem.dimensions.spacing.medium,
                start = DesignSystem.dimensions.spacing.extraLarge
            )
        ) {
            // Both header bars are 112.dp wide and separated by medium spacing.
            BaseSkeleton(size = DpSize(largeSpacing, DesignSystem.dimensions.sizes.lineHeight))
            Spacer(Modifier.width(DesignSystem.dimensions.spacing.medium))
            BaseSkeleton(size = DpSize(largeSpacing, DesignSystem.dimensions.sizes.lineHeight))
        }
        // The testId lets UI tests find the placeholder list.
        Column(
            modifier = Modifier
                .padding(top = DesignSystem.dimensions.spacing.large)
                .testId("LoadingList")
        ) {
            // Always three rows; the count does not depend on any data.
            DradaBexPagerLoadingItem()
            DradaBexPagerLoadingItem()
            DradaBexPagerLoadingItem()
        }
    }
}

@Composable
private fun DradaBexPagerLoadingItem(modifier: Modifier = Modifier) {
    Box(
        modifier
            .fillMaxWidth()
            .animateContentSize(tween())
    ) {
        Row(
            modifier = Modifier.padding(
                horizontal = DesignSystem.dimensions.spacing.medium,
                vertical = DesignSystem.dimensions.spacing.large
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            CircleSkeleton(size = DesignSystem.dimensions.sizes.avatarSize)
            Column(
                Modifier
                    .padding(start = DesignSystem.dimensions.spacing.large)
                    .weight(1f)
            ) {
                BaseSkeleton(size = DpSize(mediumSpacing, DesignSystem.dimensions.sizes.lineHeight))
                Spacer(Modifier.height(DesignSystem.dimensions.spacing.small))
                BaseSkeleton(size = DpSize(smallSpacing, DesignSystem.dimensions.sizes.lineHeight))
            }
        }
        // Divider starts where the text column begins
        HorizontalDivider(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(
                    start = DesignSystem.dimensions.spacing.medium +
                        DesignSystem.dimensions.sizes.avatarSize +
                        DesignSystem.dimensions.spacing.large,
                    end = DesignSystem.dimensions.spacing.medium
                )
        )
        // Overlaid on the Row rather than laid out in it, so the text column reserves no space for
        // this bar and the two can overlap on narrow widths.
        Box(
            Modifier
                .align(Alignment.CenterEnd)
                .padding(end = DesignSystem.dimensions.spacing.extraLarge)
        ) {
            BaseSkeleton(size = DpSize(tinySpacing, DesignSystem.dimensions.sizes.trailingHeight))
        }
    }
}

/**
 * Widths: 112.dp for the header bars, 72.dp for the first text bar and 42.dp for the trailing bar.
 */
private val largeSpacing = 112.dp
private val mediumSpacing = 72.dp
private val tinySpacing = 42.dp
