/*
 * Draws a stateless loading placeholder whose spacing, sizes, colors and corner radius all come
 * from DesignSystem tokens, so it scales with the design system rather than with fixed values.
 * SollaTraView shows it in place of the full content while state.isLoading is true. The top block
 * stacks its skeletons vertically with explicit spacers. The list below gets its spacing from the
 * column arrangement instead.
 */
package sollatra.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import app.ui.topbar.Divider
import app.ui.topbar.HorizontalDivider
import app.ui.topbar.BaseSkeleton
import app.ui.topbar.CircleSkeleton
import app.ui.topbar.SquareSkeleton as SkeletonIcon
import app.config.DesignSystem

/**
 * Placeholder for SollaTraView while isReloading is true. It keeps the same outline: a rounded
 * top block, a divider, then a list of three rows.
 */
@Composable
fun SollaTraLoading() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // dividerInset here only offsets the whole placeholder from the top edge.
        Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.dividerInset))
        // Only the top corners are rounded, using the sheet radius. The bottom edge stays square
        // so that it meets the divider below.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    DesignSystem.colors.background.secondary,
                    RoundedCornerShape(
                        topStart = DesignSystem.dimens.radius.sheet,
                        topEnd = DesignSystem.dimens.radius.sheet
                    )
                )
                .padding(
                    horizontal = DesignSystem.dimens.spacing.contentHorizontal
                )
        ) {
            Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.itemGap))
            // Circle placeholders use two sizes, icon here and largeIcon further down, standing in
            // for elements of different weight.
            CircleSkeleton(size = DesignSystem.dimens.sizes.icon)
            Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.lineGap))
            BaseSkeleton(
                size = DpSize(DesignSystem.dimens.sizes.wideLine, DesignSystem.dimens.sizes.lineHeight)
            )
            Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.separatorHorizontal))
            BaseSkeleton(
                size = DpSize(DesignSystem.dimens.sizes.mediumLine, DesignSystem.dimens.sizes.lineHeight)
            )
            Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.itemGap))
            CircleSkeleton(size = DesignSystem.dimens.sizes.largeIcon)
            Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.sectionBottom))
            BaseSkeleton(
                size = DpSize(DesignSystem.dimens.sizes.wideLine, DesignSystem.dimens.sizes.lineHeight)
            )
            Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.contentVertical))
            BaseSkeleton(
                size = DpSize(DesignSystem.dimens.sizes.shortLine, DesignSystem.dimens.sizes.lineHeight)
            )
        }
        Divider()
        // spacedBy puts itemGap between every child, HorizontalDivider included, so each divider has a
        // gap above and below it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(DesignSystem.colors.background.secondary)
                .padding(horizontal = DesignSystem.dimens.spacing.contentHorizontal),
            verticalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.itemGap)
        ) {
            // The divider is drawn before each row except the first, so three rows get two
            // dividers and none sit at the ends.
            repeat(3) { index ->
                if (index != 0) HorizontalDivider()
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // SkeletonIcon is SquareSkeleton under an import alias, giving the list rows
                    // square icons, unlike the round ones above.
                    SkeletonIcon(size = DesignSystem.dimens.sizes.icon)
                    Spacer(modifier = Modifier.width(DesignSystem.dimens.spacing.itemGap))
                    BaseSkeleton(
                        size = DpSize(DesignSystem.dimens.sizes.mediumLine, DesignSystem.dimens.sizes.lineHeight)
                    )
                    // A weight of 1f takes all the width left in the row, which pushes the
                    // tinyLine bar to the right edge.
                    Spacer(modifier = Modifier.weight(1f))
                    BaseSkeleton(
                        size = DpSize(DesignSystem.dimens.sizes.tinyLine, DesignSystem.dimens.sizes.lineHeight)
                    )
                }
            }
        }
    }
}
