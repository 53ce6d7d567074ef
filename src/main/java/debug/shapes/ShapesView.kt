/*
 * Draws a debug screen for previewing design-system shapes. ShapesView lays out a top bar with a
 * back button, a row of chips for each BarShape, a row for each CornerRadius, and then a centered
 * column of filled figures. Chip clicks and the back button are only reported through onEvent. The
 * chips' checked marks and the first three figures follow the incoming state, so the screen
 * changes only when the caller passes a new state. DrawFigure turns a shape and a radius into a
 * design-system shape and paints a sized block in the figure fill color.
 */
package debug.shapes

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpSize
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.ui.topbar.HorizontalDivider
import app.ui.topbar.TopBarContainer
import contract.ShapesEvent
import contract.ShapesState
import debugmenu.presentation.Chip
import kotlin.NoWhenBranchMatchedException

/**
 * Resolves the shape first, then paints it. Circle and Squircle ignore cornerRadius, so the R12
 * default only affects Rounded calls that omit the argument.
 */
@Composable
private fun DrawFigure(barShape: ShapesState.BarShape, cornerRadius: ShapesState.CornerRadius? = ShapesState.CornerRadius.R12, size: DpSize) {
    val shape = when (barShape) {
        ShapesState.BarShape.Circle -> DesignSystem.elevations.circle
        // Rounded picks the matching radius token; for example, R20 gives elevations.rounded.r20.
        // A null radius reaches the throwing branch and aborts composition.
        ShapesState.BarShape.Rounded -> when (cornerRadius) {
            ShapesState.CornerRadius.R12 -> DesignSystem.elevations.rounded.r12
            ShapesState.CornerRadius.R16 -> DesignSystem.elevations.rounded.r16
            ShapesState.CornerRadius.R20 -> DesignSystem.elevations.rounded.r20
            ShapesState.CornerRadius.R24 -> DesignSystem.elevations.rounded.r24
            // A rounded figure cannot be drawn without a radius
            null -> throw NoWhenBranchMatchedException()
        }

        ShapesState.BarShape.Squircle -> DesignSystem.elevations.squircle
    }
    // A Spacer has no content of its own, so the figure is only its background, filled in the
    // chosen shape at exactly the given size.
    Spacer(
        modifier = Modifier
            .size(size = size)
            .background(
                color = DesignSystem.colors.figure.fill,
                shape = shape
            )
    )
}

/**
 * Stateless: it reads state and reports clicks through onEvent but changes nothing itself.
 */
@Composable
fun ShapesView(
    state: ShapesState,
    onEvent: (ShapesEvent) -> Unit,
) {
    // The back arrow sends BackClick rather than navigating directly, which leaves navigation to
    // whatever handles the event.
    TopBarContainer(
        title = stringResource(ResourceIds.shapes_title),
        hasBackButton = true,
        onBackClick = { onEvent(ShapesEvent.BackClick) },
        content = {
            Row(
                modifier = Modifier.fillMaxWidth().padding(DesignSystem.shapes.spacing.medium),
                horizontalArrangement = Arrangement.spacedBy(DesignSystem.shapes.spacing.small),
            ) {
                // Makes one chip per BarShape constant in declaration order, titled with the
                // constant's name. At most one is checked: the one equal to state.barShape.
                ShapesState.BarShape.entries.forEach { barShape: ShapesState.BarShape ->
                    Chip(
                        title = barShape.name,
                        checked = state.barShape == barShape,
                        onClick = { onEvent(ShapesEvent.BarSelected(barShape)) },
                    )
                }
            }

            Row(
                modifier = Modifier.fillMaxWidth().padding(DesignSystem.shapes.spacing.medium),
                horizontalArrangement = Arrangement.spacedBy(DesignSystem.shapes.spacing.small),
            ) {
                // Uses the same pattern for radii and sends StyleSelected. These chips stay
                // visible even when the selected shape ignores the radius.
                ShapesState.CornerRadius.entries.forEach { cornerRadius: ShapesState.CornerRadius ->
                    Chip(
                        title = cornerRadius.name,
                        checked = state.cornerRadius == cornerRadius,
                        onClick = { onEvent(ShapesEvent.StyleSelected(cornerRadius)) },
                    )
                }
            }

            Column(
                modifier = Modifier.fillMaxWidth().navigationBarsPadding(),
                verticalArrangement = Arrangement.spacedBy(DesignSystem.shapes.spacing.medium),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The first three figures use the selected shape and radius at square small,
                // medium and large sizes. A null state radius with Rounded selected throws here.
                DrawFigure(
                    barShape = state.barShape,
                    cornerRadius = state.cornerRadius,
                    size = DpSize(
                        width = DesignSystem.shapes.corners.small,
                        height = DesignSystem.shapes.corners.small
                    ),
                )
                DrawFigure(
                    barShape = state.barShape,
                    cornerRadius = state.cornerRadius,
                    size = DpSize(
                        width = DesignSystem.shapes.corners.medium,
                        height = DesignSystem.shapes.corners.medium
                    ),
                )
                DrawFigure(
                    barShape = state.barShape,
                    cornerRadius = state.cornerRadius,
                    size = DpSize(
                        width = DesignSystem.shapes.corners.large,
                        height = DesignSystem.shapes.corners.large
                    ),
                )

                // Below the divider, every figure has a fixed shape that does not depend on the
                // chip selection.
                HorizontalDivider()

                // Circle samples at non-square sizes. No radius is given because the circle branch
                // never reads it.
                DrawFigure(
                    barShape = ShapesState.BarShape.Circle,
                    size = DpSize(
                        width = DesignSystem.shapes.corners.medium,
                        height = DesignSystem.shapes.corners.small
                    ),
                )
                DrawFigure(
                    barShape = ShapesState.BarShape.Circle,
                    size = DpSize(
                        width = DesignSystem.shapes.corners.xlarge,
                        height = DesignSystem.shapes.corners.medium
                    ),
                )
                DrawFigure(
                    barShape = ShapesState.BarShape.Circle,
                    size = DpSize(
                        width = DesignSystem.shapes.corners.xxlarge,
                        height = DesignSystem.shapes.corners.xxxlarge
                    ),
                )
                // Omitting cornerRadius falls back to the R12 default, so this figure is drawn
                // with elevations.rounded.r12.
                DrawFigure(
                    barShape = ShapesState.BarShape.Rounded,
                    size = DpSize(
                        width = DesignSystem.shapes.corners.medium,
                        height = DesignSystem.shapes.corners.small
                    ),
                )
                // The larger rounded samples pass explicit radii, R16 here and R24 next, and reuse
                // the sizes of the circle samples above.
                DrawFigure(
                    barShape = ShapesState.BarShape.Rounded,
                    cornerRadius = ShapesState.CornerRadius.R16,
                    size = DpSize(
                        width = DesignSystem.shapes.corners.xlarge,
                        height = DesignSystem.shapes.corners.medium
                    ),
                )
                DrawFigure(
                    barShape = ShapesState.BarShape.Rounded,
                    cornerRadius = ShapesState.CornerRadius.R24,
                    size = DpSize(
                        width = DesignSystem.shapes.corners.xxlarge,
                        height = DesignSystem.shapes.corners.xxxlarge
                    ),
                )
            }
        }
    )
}
