/*
 * Draws a static placeholder of the profile screen while data loads. It stacks skeleton shapes in
 * one top-start column: an avatar circle, a name and subtitle pair, a divider, then one content
 * block. The only input is the modifier and there is no state, so every size and gap comes from
 * DesignSystem.dimens.
 */
package feature.profile.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import app.ui.topbar.HorizontalDivider
import app.ui.topbar.BaseSkeleton
import app.ui.topbar.CircleSkeleton
import app.config.DesignSystem

@Composable
fun ProfileLoadingView(modifier: Modifier = Modifier) {
    // The caller's modifier applies only to this outer column, and fillMaxSize is chained after
    // it, so the placeholder always claims all the space it is given.
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Avatar placeholder
        Box(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(
                    top = DesignSystem.dimens.spacing.sectionVertical,
                    bottom = DesignSystem.dimens.spacing.avatarBottom,
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            // sectionVertical serves both as the avatar's top padding and as the gap under the
            // subtitle, so changing it moves both.
            CircleSkeleton(size = DesignSystem.dimens.sizes.avatar)
        }

        // Name and subtitle placeholders
        Column(
            modifier = Modifier.padding(horizontal = DesignSystem.dimens.spacing.screenHorizontal),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The end padding on this box makes the title bar narrower than the subtitle bar below
            // it.
            Box(
                modifier = Modifier.padding(end = DesignSystem.dimens.spacing.titleEnd),
                contentAlignment = Alignment.TopStart,
            ) {
                BaseSkeleton(size = DesignSystem.dimens.sizes.titleHeight)
            }

            Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.lineGap))

            BaseSkeleton(size = DesignSystem.dimens.sizes.textHeight)

            // This spacer sits inside the padded column, so it sets the distance between the
            // subtitle and the divider.
            Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.sectionVertical))
        }

        HorizontalDivider()

        // Profile blocks placeholders
        Column(
            modifier = Modifier.padding(horizontal = DesignSystem.dimens.spacing.screenHorizontal),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only this skeleton gets an explicit width and height pair; the other bars receive a
            // single dimension value.
            BaseSkeleton(
                size = DpSize(
                    DesignSystem.dimens.sizes.blockWidth,
                    DesignSystem.dimens.sizes.titleHeight,
                ),
            )

            // The gap under the block title comes from sizes.blockSpacing, while the gaps between
            // the following lines use spacing.itemGap.
            Spacer(modifier = Modifier.height(DesignSystem.dimens.sizes.blockSpacing))

            BaseSkeleton(size = DesignSystem.dimens.sizes.textHeight)

            Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.itemGap))

            BaseSkeleton(size = DesignSystem.dimens.sizes.textHeight)

            Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.itemGap))

            // No spacer follows the last line, so the column ends at this bar's bottom edge.
            BaseSkeleton(size = DesignSystem.dimens.sizes.textHeight)
        }
    }
}
