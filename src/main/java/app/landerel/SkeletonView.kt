/*
 * Renders a skeleton placeholder demo under a top bar with a subtitle. One ScrollState drives both
 * the body's vertical scroll and the bar's scroll offset. The first section has a chip per
 * ScreenState entry that sends OnChangeScreenState, and selecting Loading turns on
 * shimmerPlaceholder for the image, caption and Cell below. After a divider, standalone skeleton
 * components are drawn every time, whatever the selected state.
 */
package app.landerel

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import app.config.DesignSystem
import app.ui.topbar.BaseSkeleton
import app.ui.topbar.CircleSkeleton
import app.ui.topbar.SectionDivider
import app.ui.topbar.SquareSkeleton
import app.ui.topbar.SquircleSkeleton
import app.ui.topbar.shimmerPlaceholder
import app.ui.topbar.topBarWithSubtitle
import debugmenu.presentation.Chip
import resources.R
import skeleton.SkeletonEvent
import skeleton.SkeletonState
import ui.cell.Cell
import ui.cell.LeftPart
import ui.cell.MainPart

@Composable
fun SkeletonView(
    state: SkeletonState,
    onEvent: (SkeletonEvent) -> Unit,
) {
    // Despite its name this is a plain ScrollState for a Column, not a lazy list state.
    val lazyListState = rememberScrollState()
    // scrollOffset is a lambda, so the top bar reads the current scroll value each time it calls
    // it instead of a value captured at composition.
    topBarWithSubtitle(
        title = stringResource(R.string.skeleton_title),
        isBackVisible = true,
        onBackClick = { onEvent(SkeletonEvent.OnBackClick) },
        scrollOffset = { lazyListState.value },
    ) {
        // The body gets the same scroll state, so scrolling it is what moves the top bar's offset.
        bodyContent(lazyListState, state, onEvent)
    }
}

@Composable
private fun bodyContent(
    lazyListState: ScrollState,
    state: SkeletonState,
    onEvent: (SkeletonEvent) -> Unit,
) {
    val colors = DesignSystem.colors
    val spacing = DesignSystem.dimens.spacing
    val sizes = DesignSystem.dimens.sizes
    // Only the Loading entry activates the shimmer. Every other ScreenState entry shows the
    // content normally.
    val isLoading = state.screenState == SkeletonState.ScreenState.Loading
    // verticalScroll comes before navigationBarsPadding, so the bottom inset is applied to the
    // scrolled content and scrolls with it instead of staying fixed.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.main.background)
            .verticalScroll(lazyListState)
            .navigationBarsPadding(),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = spacing.contentPadding),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = spacing.sectionPadding),
                horizontalArrangement = Arrangement.spacedBy(spacing.itemSpacing),
            ) {
                // One chip is drawn per enum entry in declaration order and labelled with the
                // entry's name, so a new entry gets a chip automatically.
                SkeletonState.ScreenState.entries.forEach { screenState ->
                    Chip(
                        text = screenState.name,
                        selected = state.screenState == screenState,
                        onClick = { onEvent(SkeletonEvent.OnChangeScreenState(screenState)) },
                    )
                }
            }
            // shimmerPlaceholder is first in the chain, so it wraps the card background, padding
            // and size that follow. It gets the card shape so the placeholder matches the card's
            // corners.
            Image(
                painter = painterResource(DesignSystem.icons.common.images.picture),
                contentDescription = null,
                modifier = Modifier
                    .shimmerPlaceholder(isLoading, DesignSystem.shapes.card)
                    .background(colors.main.surface, DesignSystem.shapes.card)
                    .padding(spacing.contentPadding)
                    .size(sizes.icon)
                    .align(Alignment.CenterHorizontally),
            )
            Spacer(Modifier.height(spacing.blockSpacing))
            // No shape is passed here, so the modifier's own default shape is used for the text.
            Text(
                text = "В этой карточке применяется модификатор shimmerPlaceholder",
                modifier = Modifier
                    .shimmerPlaceholder(isLoading)
                    .align(Alignment.CenterHorizontally),
                textAlign = TextAlign.Center,
                style = DesignSystem.typography.body,
            )
            Spacer(Modifier.height(spacing.blockSpacing))
            // The shimmer is applied to the whole Cell through its modifier, with the cell's
            // rounded shape, instead of to its icon and text separately.
            Cell(
                modifier = Modifier.shimmerPlaceholder(isLoading, DesignSystem.shapes.rounded.cell),
                leftPart = LeftPart.Icon(
                    iconId = DesignSystem.icons.common.glyphs.symbol,
                    iconColor = colors.main.icon,
                ),
                mainPart = MainPart.SimpleText(
                    "Модификатор shimmerPlaceholder можно примменить целиком к Cell",
                    MainPart.TextStyle.Caption,
                ),
            )
        }
        // The divider separates the modifier-driven demos above from the standalone components
        // below, which ignore isLoading.
        SectionDivider()
        // spacedBy puts contentPadding between each skeleton in this column.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = spacing.contentPadding),
            verticalArrangement = Arrangement.spacedBy(spacing.contentPadding),
        ) {
            Text(
                text = "В этой карточке скелетоны как отдельные компоненты: BaseSkeleton, CircleSkeleton, SquircleSkeleton, у которых можно задать размеры",
                modifier = Modifier.align(Alignment.CenterHorizontally),
                style = DesignSystem.typography.body,
            )
            // BaseSkeleton here uses its default shape at wide by small.
            BaseSkeleton(size = DpSize(sizes.wide, sizes.small))
            // The same width at medium height, with a rectangle shape overriding the default.
            BaseSkeleton(
                size = DpSize(sizes.wide, sizes.medium),
                shape = DesignSystem.shapes.rectangle,
            )
            // These three squares share one size and differ only in shape: default, rectangle and
            // rounded cell.
            SquareSkeleton(size = sizes.small)
            SquareSkeleton(shape = DesignSystem.shapes.rectangle, size = sizes.small)
            SquareSkeleton(shape = DesignSystem.shapes.rounded.cell, size = sizes.small)
            // Three circle sizes, compact to large, are centred vertically so they share one
            // centre line.
            Row(
                horizontalArrangement = Arrangement.spacedBy(spacing.sectionPadding),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CircleSkeleton(size = sizes.compact)
                CircleSkeleton(size = sizes.regular)
                CircleSkeleton(size = sizes.large)
            }
            // Squircles repeat the same three sizes for a side-by-side comparison with the
            // circles.
            Row(
                horizontalArrangement = Arrangement.spacedBy(spacing.sectionPadding),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                SquircleSkeleton(size = sizes.compact)
                SquircleSkeleton(size = sizes.regular)
                SquircleSkeleton(size = sizes.large)
            }
        }
    }
}
