/*
 * Draws a two-screen sheet: a rent screen with a header image, cost and time, a tariff list and a
 * hold-sum note, and a screen with a list of return tips plus close and help buttons. VelriRelView
 * picks the screen from state.viewState and animates the switch. The rent screen then branches on
 * state.dataFetchingStatus into a failure message, a skeleton placeholder or the loaded content.
 * None of these functions changes the state; every user action is passed up as a SheetEvent
 * through onEvent, and the caller must supply a new state for the screen to change.
 */
package ru.altavan.feature_main_screen.pb_rent.impl.presentation.sheet

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton
import ui.cell.Cell
import ui.cell.CellVariant
import ui.cell.LeftPart
import ui.cell.MainPart
import app.ui.topbar.HorizontalDivider
import app.ui.topbar.BaseSkeleton
import app.config.DesignSystem
import ui.compose.NetworkImage
import app.ui.modifier.appClickable
import modifier2.testId
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import ru.altavan.feature_main_screen.pb_rent.impl.presentation.entity.LifeHack
import ru.altavan.feature_main_screen.pb_rent.impl.presentation.sheet.VelriRelSheetState.DataFetchingStatus
import ru.altavan.feature_main_screen.pb_rent.impl.presentation.sheet.VelriRelSheetState.VelriRelViewState
import app.station2.TariffListComponent

@Composable
internal fun VelriRelView(
    state: VelriRelSheetState,
    basePbTariffsComponent: TariffListComponent,
    onEvent: (SheetEvent) -> Unit
) {
    // Only viewState is the animation key, so changes to other fields such as dataFetchingStatus
    // or cost recompose the current screen in place without running the transition. The incoming
    // content starts one full height below its final position (initialOffsetY returns the full
    // offset) and slides up over 400 ms while fading in.
    AnimatedContent(
        targetState = state.viewState,
        modifier = Modifier.testId("VelriRelScreen"),
        // New content fades in while sliding up from below; old content stays in place
        transitionSpec = {
            fadeIn() + slideInVertically(
                animationSpec = tween(400),
                initialOffsetY = { offset -> offset }
            ) togetherWith slideOutVertically(
                animationSpec = tween(400),
                targetOffsetY = { 0 }
            )
        },
        label = ""
    ) {
        // The branch is chosen from the lambda's own target value, not from state.viewState, so
        // during a transition the outgoing and incoming screens are both composed, and both read
        // the same current state.
        when (it) {
            VelriRelViewState.LifeHacks -> {
                LifeHacksStateView(onEvent)
            }

            VelriRelViewState.Rent -> {
                RentStateView(
                    state = state,
                    basePbTariffsComponent = basePbTariffsComponent,
                    onEvent = onEvent
                )
            }
        }
    }
}

/**
 * Renders a fixed-height header image above a surface with rounded top corners. The surface holds
 * the body for the current fetch status, then a divider and a button. That button is outside the
 * status branch, so it appears in the failed, loading and success cases alike and always sends
 * OnLifeHacksButtonClick.
 */
@Composable
private fun RentStateView(
    state: VelriRelSheetState,
    basePbTariffsComponent: TariffListComponent,
    onEvent: (SheetEvent) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The two padding calls stack, horizontal xs first and then bottom xl, inside the fixed
        // header height. The image is centered in the area that is left. Its own align(Center)
        // overrides the Box's BottomCenter content alignment.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(DesignSystem.dimens.sizes.header)
                .padding(
                    horizontal = DesignSystem.dimens.spacing.xs
                )
                .padding(
                    bottom = DesignSystem.dimens.spacing.xl
                ),
            contentAlignment = Alignment.BottomCenter
        ) {
            NetworkImage(
                modifier = Modifier
                    .height(DesignSystem.dimens.sizes.headerImage)
                    .align(Alignment.Center),
                url = state.labelImageUrl
            )
        }
        // Only the top corners are rounded, with the large radius. The bottom edge stays square.
        Column(
            modifier = Modifier.fillMaxWidth()
                .background(
                    color = DesignSystem.colors.background.surface,
                    shape = RoundedCornerShape(
                        topStart = DesignSystem.dimens.radius.large,
                        topEnd = DesignSystem.dimens.radius.large
                    )
                )
        ) {
            // Exactly one of the three bodies is shown. The divider and button that follow are
            // drawn after it in every case.
            when (state.dataFetchingStatus) {
                DataFetchingStatus.Failed -> {
                    RentStateFailedView()
                }

                DataFetchingStatus.Loading -> {
                    RentStateLoadingView()
                }

                DataFetchingStatus.Success -> {
                    RentStateSuccessView(
                        state = state,
                        basePbTariffsComponent = basePbTariffsComponent
                    )
                }
            }
            HorizontalDivider()
            PrimaryButton(
                modifier = Modifier
                    .padding(DesignSystem.dimens.spacing.s)
                    .testId("PbSRentHowToReturnButton"),
                text = stringResource(ResourceIds.howToReturn),
                onClick = { onEvent(SheetEvent.OnLifeHacksButtonClick) }
            )
        }
    }
}

/**
 * Skeleton layout for the loading state. The first row uses the same vertical padding, spacing and
 * centering as the cost and time row in RentStateSuccessView. Below it come two rows of text-line
 * placeholders separated by a divider, then a button-sized placeholder framed by xs spacers.
 */
@Composable
private fun RentStateLoadingView() {
    Column(
        modifier = Modifier
            .padding(
                horizontal = DesignSystem.dimens.spacing.s
            )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    vertical = DesignSystem.dimens.spacing.m
                )
                .align(Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Absolute.spacedBy(
                space = DesignSystem.dimens.spacing.l,
                alignment = Alignment.CenterHorizontally
            )
        ) {
            BaseSkeleton(
                size = DpSize(
                    DesignSystem.dimens.sizes.large,
                    DesignSystem.dimens.sizes.icon
                )
            )
            BaseSkeleton(
                size = DpSize(
                    DesignSystem.dimens.sizes.small,
                    DesignSystem.dimens.sizes.icon
                )
            )
        }
        // Arrangement.Start with no spacing puts the two placeholders flush against each other at
        // the start of the row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    bottom = 13.dp
                ),
            horizontalArrangement = Arrangement.Start
        ) {
            BaseSkeleton(
                size = DpSize(
                    164.dp,
                    DesignSystem.dimens.sizes.textLine
                )
            )
            BaseSkeleton(
                size = DpSize(
                    70.dp,
                    DesignSystem.dimens.sizes.textLine
                )
            )
        }
        HorizontalDivider()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    vertical = 13.dp
                ),
            horizontalArrangement = Arrangement.Start
        ) {
            BaseSkeleton(
                size = DpSize(
                    164.dp,
                    DesignSystem.dimens.sizes.textLine
                )
            )
            BaseSkeleton(
                size = DpSize(
                    70.dp,
                    DesignSystem.dimens.sizes.textLine
                )
            )
        }
        Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.xs))
        BaseSkeleton(
            size = DesignSystem.dimens.sizes.button
        )
        Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.xs))
    }
}

/**
 * Shows cost and time side by side in the title style. The tariffs are drawn by the injected
 * component, which receives only a padding modifier and state.tariffList. The last line is a
 * secondary-colored caption about the hold sum.
 */
@Composable
private fun RentStateSuccessView(
    state: VelriRelSheetState,
    basePbTariffsComponent: TariffListComponent,
) {
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    vertical = DesignSystem.dimens.spacing.m
                )
                .align(Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Absolute.spacedBy(
                space = DesignSystem.dimens.spacing.l,
                alignment = Alignment.CenterHorizontally
            )
        ) {
            Text(
                text = state.cost,
                style = DesignSystem.typography.title
            )
            Text(
                text = state.time,
                style = DesignSystem.typography.title
            )
        }
        basePbTariffsComponent.tariffList(
            modifier = Modifier.padding(
                horizontal = DesignSystem.dimens.spacing.s
            ),
            tariffList = state.tariffList
        )
        // state.holdSum is passed as a format argument, so it is substituted into the placeholder
        // of the holdSum string resource rather than shown on its own.
        Text(
            modifier = Modifier.fillMaxWidth()
                .padding(
                    horizontal = DesignSystem.dimens.spacing.s,
                    vertical = DesignSystem.dimens.spacing.xs
                ),
            text = stringResource(
                ResourceIds.holdSum,
                state.holdSum
            ),
            style = DesignSystem.typography.caption,
            color = DesignSystem.colors.text.secondary
        )
    }
}

/**
 * Failure body: a centered image and message, spaced m apart, with vertical padding equal to the
 * large size token. The image has a null content description, so accessibility services skip it
 * and only the text is announced.
 */
@Composable
private fun RentStateFailedView() {
    Column(
        modifier = Modifier.fillMaxWidth()
            .padding(
                vertical = DesignSystem.dimens.sizes.large
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(
            space = DesignSystem.dimens.spacing.m
        ),
    ) {
        Image(
            modifier = Modifier.size(
                DesignSystem.dimens.sizes.large
            ),
            painter = painterResource(DrawableIds.loadingFailed),
            contentDescription = null
        )
        Text(
            text = stringResource(ResourceIds.loadingFailed),
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.body
        )
    }
}

/**
 * Tips screen. A toolbar-height header holds a back arrow at the start and a centered title. Below
 * come the tip cells, then a close button and a secondary help button. The close button and the
 * arrow send the same event.
 */
@Composable
private fun LifeHacksStateView(
    onEvent: (SheetEvent) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(DesignSystem.dimens.sizes.toolbar)
                .padding(
                    horizontal = DesignSystem.dimens.spacing.s
                ),
            contentAlignment = Alignment.Center
        ) {
            // align(CenterStart) overrides the Box's Center alignment so the arrow sits at the
            // leading edge, while the title below stays centered over the full width.
            Image(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .size(DesignSystem.dimens.sizes.icon)
                    .appClickable(
                        onClick = { onLifeHacksBackClick(onEvent) },
                    ),
                painter = painterResource(DesignSystem.drawables.icons.common.arrowBack),
                contentDescription = null
            )
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = stringResource(ResourceIds.howToReturn),
                style = DesignSystem.typography.title
            )
        }
        // The divider is skipped for index 0, so it only ever appears between cells, never above
        // the first one. With the three entries in lifeHacks this gives two dividers.
        lifeHacks.forEachIndexed { index, hack ->
            if (index != 0) {
                HorizontalDivider(
                    modifier = Modifier.padding(
                        horizontal = DesignSystem.dimens.spacing.s,
                    )
                )
            }
            // Each cell shows the tip's icon clipped to a circle and its text resolved from
            // textId. onClick is passed as null.
            Cell(
                leftPart = LeftPart.Image(
                    imageId = hack.iconId,
                    imageShape = LeftPart.ImageShape.Circle
                ),
                mainPart = MainPart.SimpleText(
                    text = stringResource(hack.textId)
                ),
                variant = CellVariant.Full,
                onClick = null
            )
        }
        // The xl spacer, divider and s spacer separate the tip list from the action buttons.
        Spacer(
            modifier = Modifier.height(DesignSystem.dimens.spacing.xl)
        )
        HorizontalDivider()
        Spacer(
            modifier = Modifier.height(DesignSystem.dimens.spacing.s)
        )
        PrimaryButton(
            modifier = Modifier
                .padding(
                    horizontal = DesignSystem.dimens.spacing.s,
                )
                .testId("VelriRelCloseLifeHacksButton"),
            text = stringResource(ResourceIds.closeLifeHacks),
            onClick = { onLifeHacksCloseClick(onEvent) }
        )
        Spacer(
            modifier = Modifier.height(DesignSystem.dimens.spacing.xl)
        )
        SecondaryButton(
            modifier = Modifier
                .padding(
                    horizontal = DesignSystem.dimens.spacing.s,
                )
                .testId("VelriRelHelpButton"),
            text = stringResource(ResourceIds.help),
            onClick = { onHelpClick(onEvent) }
        )
        Spacer(
            modifier = Modifier.height(DesignSystem.dimens.spacing.s)
        )
    }
}

/**
 * Top-level list built once with three LifeHack entries, each pairing an icon id with a text
 * resource id. The list order is the order in which the cells are drawn.
 */
private val lifeHacks = listOf(
    LifeHack(DesignSystem.drawables.icons.common.lifeHackFirst, ResourceIds.lifeHackFirst),
    LifeHack(DesignSystem.drawables.icons.common.lifeHackSecond, ResourceIds.lifeHackSecond),
    LifeHack(DesignSystem.drawables.icons.common.lifeHackThird, ResourceIds.lifeHackThird)
)

/**
 * Both the back arrow and the close button go through helpers that emit OnBackFromLifeHacks. The
 * caller cannot tell which of the two was pressed.
 */
private fun onLifeHacksBackClick(onEvent: (SheetEvent) -> Unit) {
    onEvent(SheetEvent.OnBackFromLifeHacks)
}

private fun onLifeHacksCloseClick(onEvent: (SheetEvent) -> Unit) {
    onEvent(SheetEvent.OnBackFromLifeHacks)
}

/**
 * Emits OnHelpButtonClick. What happens next is decided entirely by whoever handles onEvent.
 */
private fun onHelpClick(onEvent: (SheetEvent) -> Unit) {
    onEvent(SheetEvent.OnHelpButtonClick)
}
