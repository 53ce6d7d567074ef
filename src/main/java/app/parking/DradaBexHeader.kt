/*
 * Builds the top of the parking sheet from its parameters alone, with no state of its own. A row
 * shows a parking icon, a title and a subtitle, and a location button that sends
 * DradaBexEvent.OnShowMapClick through onEvent. Below the row, a crossfaded area shows a skeleton
 * placeholder while isLoading is true and the description once loading ends. A fixed spacer then
 * closes the header. When isEmpty is true, the icon's circle takes the disabled fill instead of
 * the plain surface colour.
 */
package app.parking

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.sheet3.DradaBexEvent
import ui.cell.Cell
import ui.cell.CellVariant
import ui.cell.LeftPart
import ui.cell.MainPart
import ui.cell.RightPart
import modifier2.testId
import app.ui.topbar.BaseSkeleton
import app.resources2.ResourceIds as Res

/**
 * Width of the skeleton placeholder shown while loading; its height comes from the design system's
 * placeholder height.
 */
private val imageSize = 196.dp

@Composable
fun DradaBexHeader(
    isLoading: Boolean,
    isEmpty: Boolean,
    description: String?,
    onEvent: (DradaBexEvent) -> Unit,
) {
    // Fill for the icon's circular background only; the column behind the whole header always uses
    // the sheet background colour.
    val background =
        if (isEmpty) DesignSystem.colors.disabled.fill.base else DesignSystem.colors.surface.plain

    Column(
        Modifier.fillMaxWidth().background(DesignSystem.colors.background.sheet),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The row itself is not clickable because onClick is null, so only the right-hand icon
        // button reacts to a tap and sends the map event.
        Cell(
            leftPart = LeftPart.Icon(
                iconId = DesignSystem.icons.outline.standard.parking,
                iconColor = DesignSystem.colors.icon.onAccent,
                backgroundShape = LeftPart.ImageShape.Circle,
                backgroundColor = SolidColor(background),
                testId = "ParkingImage",
            ),
            mainPart = MainPart.DoubleText(
                MainPart.SimpleText(
                    stringResource(Res.vMapOnMapTitle),
                    MainPart.TextStyle.Title3,
                    DesignSystem.colors.text.primary,
                ),
                MainPart.SimpleText(
                    stringResource(Res.dradaBexSubtitle),
                    MainPart.TextStyle.Body1,
                    DesignSystem.colors.text.secondary,
                ),
            ),
            rightPart = RightPart.IconButton(
                DesignSystem.icons.outline.standard.location,
                "ParkingLocationButton",
            ) { onEvent(DradaBexEvent.OnShowMapClick) },
            variant = CellVariant.Full,
            onClick = null,
        )

        // Fades between the loading and loaded content whenever isLoading flips, instead of
        // swapping them at once.
        Crossfade(targetState = isLoading, modifier = Modifier.fillMaxWidth()) { loading ->
            when {
                loading -> {
                    // Uses the same padding as the description text, so the placeholder and the
                    // text sit in the same place across the crossfade.
                    BaseSkeleton(
                        modifier = Modifier
                            .padding(
                                top = DesignSystem.shapes.spacing.regular,
                                bottom = DesignSystem.shapes.spacing.large,
                            )
                            .padding(horizontal = DesignSystem.shapes.spacing.medium),
                        size = DpSize(imageSize, DesignSystem.shapes.sizes.placeholderHeight),
                        shape = DesignSystem.corners.rounded.card,
                    )
                }

                // This branch is tried only after the loading branch fails. A null or empty
                // description matches neither branch, so the area draws nothing and only the
                // spacer below remains.
                !loading && !description.isNullOrEmpty() -> {
                    // Long descriptions are cut to two lines and end with an ellipsis.
                    Text(
                        text = description,
                        modifier = Modifier
                            .padding(
                                top = DesignSystem.shapes.spacing.regular,
                                bottom = DesignSystem.shapes.spacing.large,
                            )
                            .padding(horizontal = DesignSystem.shapes.spacing.medium)
                            .testId("ParkingDescription"),
                        color = DesignSystem.colors.text.primary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = DesignSystem.typography.body,
                    )
                }
            }
        }

        // Adds large bottom spacing in every state, including when the crossfade area is empty.
        Spacer(Modifier.fillMaxWidth().height(DesignSystem.shapes.spacing.large))
    }
}
