/*
 * Lays out shimmering placeholders that follow the shape of the order detail sheet: two heading
 * bars, then three groups of rows separated by dividers, the first and last opened by a section
 * title. The real SectionTitle and SubTitleWithText components are reused with text made only of
 * spaces, so they lay out a line of text without showing characters, while the shared modifiers
 * paint the shimmer over them. Spacing, sizes and shapes all come from DesignSystem, so the
 * placeholder follows the same theme values as the real sheet.
 */
package app.orderhistory.detailsheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.config.DesignSystem
import app.ui.orderdetail.SectionTitle
import ui.compose.SubTitleWithText
import app.ui.topbar.HorizontalDivider
import app.ui.topbar.BaseSkeleton
import app.ui.topbar.shimmerPlaceholder

// Skeleton placeholder shown while the order details are loading.
@Composable
internal fun loadingSheet(
    modifier: Modifier = Modifier
) {
    // The caller's modifier is applied first and fillMaxHeight is chained after it; the background
    // is drawn before the horizontal padding, so the sheet colour spans the full width.
    Column(
        modifier = modifier
            .then(Modifier.fillMaxHeight())
            .background(
                color = DesignSystem.colors.background.sheet
            )
            .padding(horizontal = DesignSystem.shapes.spacing.horizontal),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Both modifiers are built once and shared by every placeholder of their kind. The padding
        // comes before shimmerPlaceholder, so the top gap lies outside the shimmered area and only the height
        // below it is covered.
        val sectionModifier = Modifier
            .padding(top = DesignSystem.shapes.spacing.small)
            .shimmerPlaceholder(shape = DesignSystem.cornerShapes.rounded.small)
            .height(DesignSystem.shapes.sizes.sectionSkeletonHeight)
        // Differs from the section modifier only in its shape, built from a radius instead of a
        // named corner shape, and in its height.
        val rowModifier = Modifier
            .padding(top = DesignSystem.shapes.spacing.small)
            .shimmerPlaceholder(shape = RoundedCornerShape(DesignSystem.shapes.radius.small))
            .height(DesignSystem.shapes.sizes.rowSkeletonHeight)

        // Medium spacers separate the top edge, the title bar, the subtitle bar and the first
        // section.
        Spacer(Modifier.height(DesignSystem.shapes.spacing.medium))
        // Heading bars use BaseSkeleton, sized by their own skeleton heights instead of the shared
        // modifiers.
        BaseSkeleton(
            size = DesignSystem.shapes.sizes.titleSkeletonHeight,
        )
        Spacer(Modifier.height(DesignSystem.shapes.spacing.medium))
        BaseSkeleton(
            size = DesignSystem.shapes.sizes.subtitleSkeletonHeight,
        )
        Spacer(Modifier.height(DesignSystem.shapes.spacing.medium))

        // First group: a section title followed by two rows.
        SectionTitle(
            title = "                                ",
            modifier = sectionModifier,
        )
        SubTitleWithText(
            modifier = rowModifier,
            title = "                  ",
            text = "           ",
        )
        SubTitleWithText(
            modifier = rowModifier,
            title = "                  ",
            text = "           ",
        )
        // Spacers here use size, which sets the width as well as the height; a large gap above the
        // divider and a small one below.
        Spacer(Modifier.size(DesignSystem.shapes.spacing.large))
        HorizontalDivider()
        Spacer(Modifier.size(DesignSystem.shapes.spacing.small))
        // Second group has no section title, only two rows.
        SubTitleWithText(
            modifier = rowModifier,
            title = "                  ",
            text = "           ",
        )
        SubTitleWithText(
            modifier = rowModifier,
            title = "                  ",
            text = "           ",
        )
        Spacer(Modifier.size(DesignSystem.shapes.spacing.large))
        HorizontalDivider()
        // A large gap after this divider, rather than the small one after the first, leaves room
        // before the next section title.
        Spacer(Modifier.size(DesignSystem.shapes.spacing.large))
        // Third group repeats the first: a section title and two rows.
        SectionTitle(
            title = "                                ",
            modifier = sectionModifier,
        )
        SubTitleWithText(
            modifier = rowModifier,
            title = "                  ",
            text = "           ",
        )
        // Last placeholder; no spacer follows, so the column ends at this row.
        SubTitleWithText(
            modifier = rowModifier,
            title = "                  ",
            text = "           ",
        )
    }
}
