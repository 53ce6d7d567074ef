/*
 * Shows a rounded card with a title, up to four bonus tiles in two rows of two, and a note. The
 * tiles are filled from the list's first four strings in reading order, and later strings are
 * ignored. An empty list draws nothing, while missing or empty entries only drop their own tile.
 */
package app.boost.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.Image
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds

@Composable
fun SymeLixSuperBonusesContent(content: List<String>) {
    // Only an empty list hides the card: a list of four empty strings still shows the title and
    // the note, with no tiles.
    if (content.isNotEmpty()) {
        // Padding comes before background, so the spacing is an outer margin around the painted
        // card, not space inside it.
        Column(
            modifier =
                Modifier
                    .padding(
                        horizontal = DesignSystem.shapes.spacing.content,
                        vertical = DesignSystem.shapes.spacing.regular,
                    ).background(
                        DesignSystem.colors.background.card,
                        RoundedCornerShape(DesignSystem.shapes.cornerRadius.card),
                    ),
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = stringResource(ResourceIds.superBonusesTitle),
                modifier =
                    Modifier.padding(
                        start = DesignSystem.shapes.spacing.regular,
                        top = DesignSystem.shapes.spacing.content,
                        bottom = DesignSystem.shapes.spacing.section,
                    ),
                color = DesignSystem.colors.text.primary,
                style = DesignSystem.typography.title,
            )
            // Adds a further gap on top of the title's bottom padding before the first row.
            Spacer(modifier = Modifier.height(DesignSystem.shapes.sizes.titleSpacer))
            // This horizontal padding matches the title's start inset, keeping the tiles and the
            // note aligned with it.
            Column(modifier = Modifier.padding(horizontal = DesignSystem.shapes.spacing.regular)) {
                // Equal weights split the width left after the spacedBy gap in half; if one tile
                // is not drawn, the other alone takes the full row.
                Row(horizontalArrangement = Arrangement.spacedBy(DesignSystem.shapes.spacing.regular)) {
                    SuperBoostItem(
                        modifier = Modifier.weight(1f),
                        iconId = DrawableIds.superBoostTopStart,
                        text = content.getOrNull(0).orEmpty(),
                    )
                    SuperBoostItem(
                        modifier = Modifier.weight(1f),
                        iconId = DrawableIds.superBoostTopEnd,
                        text = content.getOrNull(1).orEmpty(),
                    )
                }
                Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.inner))
                Row(horizontalArrangement = Arrangement.spacedBy(DesignSystem.shapes.spacing.regular)) {
                    // Example: with a list of three strings, index 3 gives null, orEmpty turns it
                    // into an empty string, so the bottom-end tile is skipped and this one spans
                    // the row.
                    SuperBoostItem(
                        modifier = Modifier.weight(1f),
                        iconId = DrawableIds.superBoostBottomStart,
                        text = content.getOrNull(2).orEmpty(),
                    )
                    SuperBoostItem(
                        modifier = Modifier.weight(1f),
                        iconId = DrawableIds.superBoostBottomEnd,
                        text = content.getOrNull(3).orEmpty(),
                    )
                }
                // The note shows whenever the card does, whatever the number of tiles drawn.
                Text(
                    text = stringResource(ResourceIds.superBonusesNote),
                    modifier =
                        Modifier.padding(
                            top = DesignSystem.shapes.spacing.regular,
                            bottom = DesignSystem.shapes.spacing.content,
                        ),
                    color = DesignSystem.colors.text.secondary,
                    style = DesignSystem.typography.body,
                )
            }
        }
    }
}

/**
 * Draws one tile, or nothing when the text is empty; the caller's modifier, carrying the row
 * weight, is applied first, so the size and shape below apply to the weighted tile.
 */
@Composable
private fun SuperBoostItem(
    modifier: Modifier = Modifier,
    iconId: Int,
    text: String,
) {
    if (text.isNotEmpty()) {
        // Clip precedes background, so the fill gets rounded corners; the clip also trims any part
        // of the icon pushed past the tile's edge, and the fixed height keeps the tile from
        // growing with its text.
        Box(
            modifier =
                modifier
                    .height(DesignSystem.shapes.sizes.itemHeight)
                    .clip(RoundedCornerShape(DesignSystem.shapes.cornerRadius.item))
                    .background(DesignSystem.colors.background.item),
        ) {
            // Box stacks its children in order, so the icon drawn next sits on top of the text
            // where they overlap.
            Text(
                text = text,
                modifier =
                    Modifier
                        .padding(DesignSystem.shapes.spacing.inner)
                        .fillMaxWidth(),
                color = DesignSystem.colors.text.primary,
                style = DesignSystem.typography.body,
            )
            // Icon sits in the bottom end corner, shifted partly out of the box
            Image(
                painter = painterResource(iconId),
                contentDescription = null,
                modifier =
                    Modifier
                        .size(DesignSystem.shapes.sizes.icon)
                        .align(Alignment.BottomEnd)
                        .offset(-DesignSystem.shapes.spacing.iconOffset, DesignSystem.shapes.spacing.inner),
            )
        }
    }
}
