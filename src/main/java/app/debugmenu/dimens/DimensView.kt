/*
 * Builds a debug screen for previewing dimension tokens: a header with one chip per dimension
 * group, then the body for whichever group is selected. Each group reads its options and current
 * selection from the CustomizeOption state, shows the options as chips and previews the selected
 * value on sample boxes. Nothing is changed here: every click becomes a ThemeEvent sent to
 * onEvent, so the highlighted chip and the preview only change once the caller passes in an
 * updated state.
 */
package app.debugmenu.dimens

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.debugmenu.DesignSystemView
import app.resources2.ResourceIds
import debugmenu.presentation.Chip
import settings.appearance.CustomizeOption
import settings.appearance.ThemeEvent

/**
 * Entry point of the screen; with(state) lets the body read selectedGroup and the other state
 * fields without a prefix.
 */
@Composable
fun DimensView(
    state: CustomizeOption,
    onEvent: (ThemeEvent) -> Unit,
) = with(state) {

    Column(
        modifier = Modifier
            .background(DesignSystem.colors.background.primary)
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header chips are the enum entry names, and a click turns the clicked name back into
        // the enum with valueOf. The two steps must stay paired, because valueOf throws
        // IllegalArgumentException for any string that is not exactly an entry name.
        DesignSystemView(
            title = stringResource(ResourceIds.dimens_title),
            chips = CustomizeOption.DimensGroup.entries.map { it.name },
            selectedChip = selectedGroup.name,
            onBackClick = {
                onEvent(ThemeEvent.OnBackClick)
            },
            onChipClick = {
                onEvent(ThemeEvent.OnGroupSelect(CustomizeOption.DimensGroup.valueOf(it)))
            },
        )

        // Only the selected group's composable is in the composition, so switching groups drops
        // the other groups' remembered scroll and animation state.
        when (selectedGroup) {

            CustomizeOption.DimensGroup.Radius -> RadiusGroup(state, onEvent)

            CustomizeOption.DimensGroup.Space -> SpaceGroup(state, onEvent)

            CustomizeOption.DimensGroup.Size -> SizeGroup(state, onEvent)
        }

    }
}

/**
 * Shows radius chips, then a full-width bar and a square, both clipped to the selected radius so
 * its effect shows on a wide shape and on a square one.
 */
@Composable
private fun RadiusGroup(state: CustomizeOption, onEvent: (ThemeEvent) -> Unit) = with(state) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = DesignSystem.shapes.spacing.medium),
        verticalArrangement = Arrangement.spacedBy(DesignSystem.shapes.spacing.large),
        horizontalAlignment = Alignment.Start
    ) {
        // This row has no horizontalScroll, unlike the size and space rows.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = DesignSystem.shapes.spacing.large),
            horizontalArrangement = Arrangement.spacedBy(DesignSystem.shapes.spacing.small)
        ) {
            radiusOptions.forEach {
                // A chip is checked when its value equals the selected radius, so two options with
                // the same value would both appear checked. The whole option is sent in the event,
                // not just its value.
                Chip(
                    title = it.label,
                    checked = selectedRadius == it.value,
                    onClick = {
                        onEvent(ThemeEvent.OnRadiusSelect(it))
                    }
                )
            }
        }

        // Preview: a wide bar and a square, both with the selected corner radius
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(DesignSystem.shapes.sizes.large)
                    .background(
                        DesignSystem.colors.background.secondary,
                        RoundedCornerShape(selectedRadius),
                    )
            )

            Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.extraSmall))

            Box(
                modifier = Modifier
                    .size(DesignSystem.shapes.sizes.large)
                    .background(
                        DesignSystem.colors.background.secondary,
                        RoundedCornerShape(selectedRadius),
                    )
            )
        }
    }
}

/**
 * Shows size chips and a square drawn at the selected size.
 */
@Composable
private fun SizeGroup(state: CustomizeOption, onEvent: (ThemeEvent) -> Unit) = with(state) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = DesignSystem.shapes.spacing.medium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Created before the chip row so it keeps its value across recompositions. When a new size
        // is selected, the square grows or shrinks smoothly from the old size instead of jumping.
        // On first composition it starts at the current size, so it does not animate.
        val animatedSizeDp = animateDpAsState(targetValue = selectedSize, label = "")

        // horizontalScroll comes before padding, so the vertical padding sits inside the
        // scrollable area.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(vertical = DesignSystem.shapes.spacing.large),
            horizontalArrangement = Arrangement.spacedBy(DesignSystem.shapes.spacing.small)
        ) {
            sizeOptions.forEach {
                Chip(
                    title = it.label,
                    checked = selectedSize == it.value,
                    onClick = {
                        onEvent(ThemeEvent.OnSizeSelect(it))
                    }
                )
            }
        }

        // Preview: a square of the selected size
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Reads the animated value, not selectedSize, so the preview tracks the animation
            // frame by frame.
            Box(
                modifier = Modifier
                    .size(animatedSizeDp.value)
                    .background(DesignSystem.colors.background.secondary),
            )
        }
    }
}

/**
 * Shows space chips and two fixed small squares stacked vertically, with the selected space as the
 * gap between them.
 */
@Composable
private fun SpaceGroup(state: CustomizeOption, onEvent: (ThemeEvent) -> Unit) = with(state) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = DesignSystem.shapes.spacing.medium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Animates the gap the same way the size preview animates its square. For example, moving
        // from a 4.dp option to a 16.dp option widens the gap over several frames instead of in
        // one step.
        val animatedSpaceDp = animateDpAsState(targetValue = selectedSpace, label = "")

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(vertical = DesignSystem.shapes.spacing.large),
            horizontalArrangement = Arrangement.spacedBy(DesignSystem.shapes.spacing.small)
        ) {
            spaceOptions.forEach {
                Chip(
                    title = it.label,
                    checked = selectedSpace == it.value,
                    onClick = {
                        onEvent(ThemeEvent.OnSpaceSelect(it))
                    }
                )
            }
        }

        // Preview: two squares separated by the selected space
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .size(DesignSystem.shapes.sizes.small)
                    .background(DesignSystem.colors.background.secondary)
            )

            // Only the gap is animated. The squares keep a fixed size, so the only change visible
            // in the preview is the spacing between them.
            Spacer(modifier = Modifier.height(animatedSpaceDp.value))

            Box(
                modifier = Modifier
                    .size(DesignSystem.shapes.sizes.small)
                    .background(DesignSystem.colors.background.secondary)
            )
        }
    }
}
