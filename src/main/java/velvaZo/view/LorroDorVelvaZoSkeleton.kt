/*
 * Draws a centered column of three BaseSkeleton placeholder blocks separated by spacers: a 318 dp
 * wide bar of medium height, a block of the medium size, and a 152 dp block with large rounded
 * corners.
 */
package velvaZo.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.ui.topbar.BaseSkeleton

@Composable
fun skeleton() {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        BaseSkeleton(
            size = DpSize(318.dp, DesignSystem.dimens.sizes.medium),
            shape = DesignSystem.shapes.base,
        )
        Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.medium))
        // Here size is a single Dp, whereas the bar above takes an explicit DpSize.
        BaseSkeleton(
            shape = DesignSystem.shapes.base,
            size = DesignSystem.dimens.sizes.medium,
            )
        // The gap before the last block uses the small spacing, tighter than the medium gap above.
        Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.small))
        BaseSkeleton(
            shape = DesignSystem.shapes.rounded.large,
            size = 152.dp,
        )
    }
}
