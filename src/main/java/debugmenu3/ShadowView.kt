/*
 * Renders a debug screen that previews shadows. Two rows of chips pick a shape and a shadow type
 * from ShadowState, and the sample boxes below redraw with that shadow. The view only reads state
 * and reports each chip tap or back press to onEvent as a ShadowAction, so a selection shows only
 * after the caller passes back an updated state. One remembered scroll state drives both the
 * column's scrolling and the top bar. SmallBox is the shared helper for the square samples.
 */
package debugmenu3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.ui.mapzoom.layersButton as LayersButton
import app.ui.topbar.HorizontalDivider
import app.ui.topbar.TopBarContainer
import debugmenu.presentation.Chip
import debugmenu.shadow.ShadowAction
import debugmenu.shadow.ShadowState
import modifier2.ShadowType
import modifier2.shadow
import ui.widgets.buttons.FloatingActionButton

@Composable
fun ShadowView(
    state: ShadowState,
    onEvent: (ShadowAction) -> Unit,
) {
    // A local function, so it can be passed as a function reference to onBackClick; pressing back
    // sends Dismiss to onEvent and does nothing else here.
    fun dispatchBack() = onEvent(ShadowAction.Dismiss)
    // Remembered across recompositions, so the scroll position is kept when a chip tap brings a
    // new state.
    val scrollState = rememberScrollState()
    TopBarContainer(
        title = stringResource(ResourceIds.debug_menu_shadow_title),
        hasBackButton = true,
        onBackClick = ::dispatchBack,
        // Lets the top bar react to how far the content is scrolled
        scrollValue = { scrollState.value },
    ) {
        // navigationBarsPadding comes after verticalScroll, so the bottom inset is added inside
        // the scrolled content and the last bars can scroll clear of the navigation bar.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .background(DesignSystem.colors.background.primary)
                .padding(horizontal = DesignSystem.dimens.spacing.medium)
                .navigationBarsPadding(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // There is one chip for each ShadowState.Shape entry. A chip is checked only when it
            // equals state.shape, so exactly one is checked at a time.
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = DesignSystem.dimens.spacing.extraSmall),
                horizontalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.small),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // entries follows declaration order. A new Shape value adds a chip here, and it
                // also needs a branch in the when below, which has no else.
                ShadowState.Shape.entries.forEach {
                    Chip(
                        title = it.name,
                        checked = state.shape == it,
                    ) {
                        // The tap is only reported. The checked mark moves once the caller
                        // supplies a state with the new shape.
                        onEvent(ShadowAction.ShapeSelected(it))
                    }
                }
            }
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = DesignSystem.dimens.spacing.extraSmall),
                horizontalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.small),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This row follows the same pattern for ShadowType. The selected type reaches
                // every sample box except the wide box in the second SmallBox row.
                ShadowType.entries.forEach {
                    Chip(
                        title = it.name,
                        checked = state.type == it,
                    ) {
                        // Reported as ColorSelected, which carries the tapped ShadowType entry.
                        onEvent(ShadowAction.ColorSelected(it))
                    }
                }
            }
            // The when covers all three shapes with no else branch, so it must be extended for any
            // new Shape. For example, Rounded maps to rounded.medium.
            val boxShape = when (state.shape) {
                ShadowState.Shape.Circle -> DesignSystem.shapes.circle
                ShadowState.Shape.Squircle -> DesignSystem.shapes.squircle
                ShadowState.Shape.Rounded -> DesignSystem.shapes.rounded.medium
            }
            // shadow is applied before background, and both get the same shape, so the fill
            // draws over the shadow and their outlines match. Padding comes before size, so the
            // large gap sits outside the box.
            Box(
                modifier = Modifier
                    .padding(vertical = DesignSystem.dimens.spacing.large)
                    .align(Alignment.CenterHorizontally)
                    .size(DesignSystem.dimens.sizes.boxLarge)
                    .shadow(
                        shape = boxShape,
                        type = state.type
                    )
                    .background(DesignSystem.colors.background.secondary, boxShape)
            )
            // Dividers split the screen into groups: the large preview, the buttons, the small
            // shapes, and then two lists of bars.
            HorizontalDivider()
            // These buttons take no value from state, so the chips leave them unchanged. Both
            // LayersButton calls pass an empty onClick.
            Row(
                Modifier
                    .align(Alignment.Start)
                    .padding(vertical = DesignSystem.dimens.spacing.large),
                horizontalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.medium),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A button with only a container colour is followed by one with a text label, so
                // both forms appear side by side.
                FloatingActionButton(
                    containerColor = DesignSystem.components.button.primary.container
                )
                FloatingActionButton(
                    containerColor = DesignSystem.components.button.primary.container,
                    text = "Сканируй"
                )
                // The highlighted and plain forms of the same button sit next to each other.
                LayersButton(
                    isHighlighted = true,
                    onClick = {}
                )
                LayersButton(
                    isHighlighted = false,
                    onClick = {}
                )
            }
            HorizontalDivider()
            // This row has only top padding. The gap to the next row comes from that row's
            // vertical padding.
            Row(
                Modifier
                    .align(Alignment.Start)
                    .padding(top = DesignSystem.dimens.spacing.large),
                horizontalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.medium),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each SmallBox receives state.type, so it follows the type chips. This row covers
                // circle, squircle, and rounded small and large.
                SmallBox(DesignSystem.shapes.circle, state.type)
                SmallBox(DesignSystem.shapes.squircle, state.type)
                SmallBox(DesignSystem.shapes.rounded.small, state.type)
                SmallBox(DesignSystem.shapes.rounded.large, state.type)
            }
            Row(
                Modifier
                    .align(Alignment.Start)
                    .padding(vertical = DesignSystem.dimens.spacing.large),
                horizontalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.medium),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // These two squares complete the set of shapes with rounded extraLarge and medium.
                SmallBox(DesignSystem.shapes.rounded.extraLarge, state.type)
                SmallBox(DesignSystem.shapes.rounded.medium, state.type)
                // This box uses the default shadow type instead of state.type, so it ignores the type chips.
                // weight(1f) makes it take the row width left after the two squares.
                Box(
                    Modifier
                        .height(DesignSystem.dimens.sizes.boxSmall)
                        .weight(1f)
                        .shadow(DesignSystem.shapes.rounded.large)
                        .background(DesignSystem.colors.background.secondary, DesignSystem.shapes.rounded.large)
                )
            }
            HorizontalDivider()
            Spacer(Modifier.height(DesignSystem.dimens.spacing.large))
            // Draws ten identical full-width bars. The bottom padding comes before height, so the
            // medium gap falls outside each bar's shadow and background.
            repeat(10) {
                Box(
                    Modifier
                        .padding(bottom = DesignSystem.dimens.spacing.medium)
                        .height(DesignSystem.dimens.sizes.boxSmall)
                        .fillMaxWidth()
                        .shadow(
                            DesignSystem.shapes.rounded.extraLarge,
                            state.type
                        )
                        .background(DesignSystem.colors.background.secondary, DesignSystem.shapes.rounded.extraLarge)
                )
            }
            HorizontalDivider()
            Spacer(Modifier.height(DesignSystem.dimens.spacing.large))
            // Draws the same ten bars with only an extraSmall gap, so neighbouring shadows sit
            // closer than in the list above.
            repeat(10) {
                Box(
                    Modifier
                        .padding(bottom = DesignSystem.dimens.spacing.extraSmall)
                        .height(DesignSystem.dimens.sizes.boxSmall)
                        .fillMaxWidth()
                        .shadow(
                            DesignSystem.shapes.rounded.extraLarge,
                            state.type
                        )
                        .background(DesignSystem.colors.background.secondary, DesignSystem.shapes.rounded.extraLarge)
                )
            }
        }
    }
}

/**
 * Draws a square of boxSmall size with the given shadow type. The shadow is applied before the
 * background, and both get the same shape, so the fill covers the shadow and their outlines match.
 */
@Composable
private fun SmallBox(shape: Shape, type: ShadowType) {
    Box(
        Modifier
            .size(DesignSystem.dimens.sizes.boxSmall)
            .shadow(
                shape,
                type = type
            )
            .background(DesignSystem.colors.background.secondary, shape)
    )
}
