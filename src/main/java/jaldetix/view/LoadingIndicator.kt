/*
 * Draws a loading placeholder for a list. LoadingList stacks three identical LoadingItem rows in a
 * column tagged with a test id. Each LoadingItem lays out skeleton shapes sized from DesignSystem
 * dimensions. Inside an item, a Box holds a Row with a circle skeleton and a weighted column of
 * two bars plus the details skeleton, while a badge-sized bar sits over it at the vertical center
 * of the right edge. Neither function holds state, and each applies its optional modifier only to
 * its outer container.
 */
package jaldetix.view

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import app.config.DesignSystem
import app.ui.topbar.BaseSkeleton
import app.ui.topbar.CircleSkeleton
import app.ui.topbar.detailsSkeleton
import modifier2.testId

@Composable
fun LoadingItem(
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(DesignSystem.colors.background.card)
            .animateContentSize(animationSpec = tween()),
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = DesignSystem.dimens.spacing.medium)
                .padding(top = DesignSystem.dimens.spacing.small),
        ) {
            CircleSkeleton(size = DesignSystem.dimens.sizes.icon)

            Column(
                modifier = Modifier
                    .padding(
                        start = DesignSystem.dimens.spacing.small,
                        top = DesignSystem.dimens.spacing.extraSmall
                    )
                    .weight(1f)
            ) {
                BaseSkeleton(
                    size = DpSize(DesignSystem.dimens.sizes.titleWidth, DesignSystem.dimens.sizes.small)
                )
                BaseSkeleton(
                    modifier = Modifier.padding(top = DesignSystem.dimens.spacing.tiny),
                    size = DpSize(DesignSystem.dimens.sizes.subtitleWidth, DesignSystem.dimens.sizes.small)
                )
                Spacer(
                    modifier = Modifier.height(DesignSystem.dimens.spacing.medium)
                )
                detailsSkeleton()
            }
        }

        // As a second child of the Box rather than of the Row, this bar overlaps the Row instead
        // of taking width from it. Its end padding matches the Row's horizontal padding, so both
        // stay inset by the same medium spacing.
        BaseSkeleton(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = DesignSystem.dimens.spacing.medium),
            size = DpSize(DesignSystem.dimens.sizes.badgeWidth, DesignSystem.dimens.sizes.badgeHeight)
        )
    }
}

@Composable
fun LoadingList(
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier.testId("JaldeTixLoadingIndicator")) {
        // The count of three is fixed here and does not depend on how many transports later load.
        LoadingItem()
        LoadingItem()
        LoadingItem()
    }
}
