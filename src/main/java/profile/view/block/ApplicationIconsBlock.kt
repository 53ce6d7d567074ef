/*
 * Builds a titled, horizontally scrolling strip of application icons, each with an image and a
 * caption, and ends it with a section divider. Selection comes only from each item's isSelected
 * flag. The strip never changes that flag; it only reports taps through onIconClick with the item
 * id, so the caller must supply an updated list for the highlight to move. The private modifier
 * extension at the end draws the highlight ring behind the selected image.
 */
package profile.view.block

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.profile3.ProfileApplicationIcon
import app.ui.topbar.SectionDivider
import app.config.DesignSystem
import app.datetime.DimensionUtils.dpToPxFloat
import resources.R

/**
 * Renders a title followed by a horizontal scrollable list of icons with labels, and a section
 * divider below. The selected icon gets an accent outline and an accent-coloured label.
 *
 * @param icons Collection of [ProfileApplicationIcon] rendered in the LazyRow.
 * @param onIconClick Callback invoked with the clicked [ProfileApplicationIcon.id].
 */
@Composable
fun IconsRow(
    icons: List<ProfileApplicationIcon>,
    onIconClick: (String) -> Unit
) {

    Column(
        modifier = Modifier,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.profile_application_icons_title),
            modifier = Modifier
                .padding(horizontal = DesignSystem.dimensions.spacing.regular)
                .padding(top = DesignSystem.dimensions.spacing.small),
            color = DesignSystem.colors.text.secondary,
            style = DesignSystem.typography.subtitle
        )
        LazyRow(
            modifier = Modifier
                .padding(
                    top = DesignSystem.dimensions.spacing.medium,
                    bottom = DesignSystem.dimensions.spacing.small
                ),
        ) {
            // Items are keyed by id, so ids must be unique within the list, because LazyRow
            // rejects duplicate keys. Keys also let item state follow its icon when the list is
            // reordered.
            itemsIndexed(
                items = icons,
                key = { _, icon -> icon.id },
            ) { index, icon ->
                Column(
                    modifier = Modifier
                        .padding(start = DesignSystem.dimensions.spacing.regular)
                        .then(
                            if (index == icons.size - 1) {
                                // Only the last item adds end padding. Every item's start padding
                                // spaces it from the previous one, and this padding makes the
                                // trailing edge match the leading edge. With three icons, index 2
                                // gets both paddings. An empty list renders only the title and
                                // divider.
                                Modifier.padding(end = DesignSystem.dimensions.spacing.regular)
                            } else {
                                Modifier
                            }
                        ),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(icon.imageResId),
                        contentDescription = null,
                        modifier = Modifier
                            .then(
                                if (icon.isSelected) {
                                    // The ring is drawn only and adds no layout space, so selected
                                    // and unselected icons keep the same size and the row does not
                                    // shift when the selection changes.
                                    Modifier.withIconPadding()
                                } else {
                                    Modifier
                                }
                            )
                            .size(DesignSystem.dimensions.sizes.appIcon)
                            .clickable(
                                onClick = { onIconClick(icon.id) }
                            )
                    )
                    // The caption colour follows the same isSelected flag as the ring, so the
                    // label and the outline always change together.
                    Text(
                        text = stringResource(icon.nameResId),
                        modifier = Modifier.padding(top = DesignSystem.dimensions.spacing.small),
                        color = if (icon.isSelected) {
                            DesignSystem.colors.accent.main
                        } else {
                            DesignSystem.colors.text.secondary
                        },
                        style = DesignSystem.typography.caption
                    )
                }
            }
        }
        SectionDivider()
    }
}

/**
 * Draws an accent-coloured rounded outline slightly outside the bounds of the selected
 * application icon preview.
 */
private fun Modifier.withIconPadding(): Modifier {
    // A negative inset moves the outline's top-left corner out by 3 dp on each axis, placing the
    // ring outside the image bounds rather than over it.
    val insetSize = dpToPxFloat(-3)
    val cornerRadius = dpToPxFloat(18)
    val strokeWidth = dpToPxFloat(2)
    return drawBehind {
        val topLeft = Offset(x = insetSize, y = insetSize)
        // Subtracting twice the negative inset grows each side by 6 dp. If dpToPxFloat(-3) gives
        // -6 px and the image is 80 px, the outline is 92 by 92 px, starting at (-6, -6).
        val drawSize = Size(
            width = size.width - (insetSize * 2),
            height = size.height - (insetSize * 2)
        )
        // The stroke is centred on the rectangle edge, so the 2 dp line spans 1 dp either side of
        // it, leaving a gap of about 2 dp between the image and the ring.
        drawRoundRect(
            color = DesignSystem.colors.accent.main,
            topLeft = topLeft,
            size = drawSize,
            cornerRadius = CornerRadius(
                x = cornerRadius,
                y = cornerRadius
            ),
            style = Stroke(
                width = strokeWidth
            )
        )
    }
}
