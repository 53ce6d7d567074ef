/*
 * Draws a vehicle card whose layout follows a sheet position: the image backdrop and image grow
 * with `offset`, the title font scales, and two battery indicators cross-fade. TransportItem reads
 * the vehicle view from the state, draws the image stack, overlays one battery at the end, and
 * hands the text column to TransportTextInfo along with both `offset` and `sheetOffset`. In the
 * lower row, long-presses on the battery or the status text send the same OnBatteryLongClick event
 * through `onEvent`. `state.realBatteryShown` chooses which status text is shown, and nothing at
 * all is drawn while the state has no vehicle view.
 */
package app.transport

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.ride.action.ScreenEvent
import app.ride.action.TransportState
import app.subscription4.ImageSource
import modifier2.testId
import theme.components.Battery
import ui.compose.NetworkImage
import kotlin.math.abs
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.feature_main_screen.transport_sheet.impl.entity.VehicleView

@Composable
fun TransportItem(
    offset: Float,
    sheetOffset: Float,
    modifier: Modifier = Modifier,
    state: TransportState,
    onEvent: (ScreenEvent) -> Unit,
) {
    val view: VehicleView? = state.vehicleView
    // With no vehicle view the function returns before composing anything, so not even the outer
    // Box takes up space.
    if (view == null) return
    Box {
        Row(modifier = modifier) {
            // The target size from getTransportImageBackgroundSize is truncated to whole dp before
            // it is animated, so the backdrop eases between integer sizes.
            val backgroundSize by animateDpAsState(
                targetValue = view.getTransportImageBackgroundSize(offset).toInt().dp,
                label = ""
            )
            // The image grows linearly from 56dp: an offset of 0 gives 56dp, 0.5 gives 84dp and 1
            // gives 112dp, each truncated to an integer before it is animated.
            val imageSize by animateDpAsState(
                targetValue = (56 * (1 + offset)).toInt().dp,
                label = ""
            )
            Box {
                // This backdrop is composed before the image and both are centered, so the image
                // always draws on top of it.
                Box(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .background(
                            color = DesignSystem.colors.background.secondary,
                            shape = RoundedCornerShape(DesignSystem.dimens.radius.medium)
                        )
                        .size(backgroundSize)
                        .testId("TransportBottomCardImage")
                )
                // A null image source leaves only the backdrop visible.
                when (val image = view.transportImage) {
                    is ImageSource.LocalImage -> {
                        Image(
                            painter = painterResource(id = image.imageResId),
                            contentDescription = null,
                            modifier = Modifier
                                .align(Alignment.Center)
                                .size(imageSize)
                                .clip(DesignSystem.shapes.medium)
                                .background(color = DesignSystem.colors.background.secondary)
                        )
                    }

                    is ImageSource.RemoteImage -> {
                        NetworkImage(
                            modifier = Modifier
                                .align(Alignment.Center)
                                .size(imageSize)
                                .clip(DesignSystem.shapes.medium)
                                .background(color = DesignSystem.colors.background.secondary),
                            url = image.imageUrl
                        )
                    }

                    null -> {}
                }
            }
            TransportTextInfo(
                modifier = Modifier
                    .padding(
                        start = DesignSystem.dimens.spacing.large,
                        top = DesignSystem.dimens.spacing.medium
                    )
                    .weight(1f),
                view = view,
                showRealBattery = state.realBatteryShown,
                sheetOffset = sheetOffset,
                offset = offset,
                onEvent = onEvent
            )
        }
        // This battery sits outside the Row and is pinned to the end of the card, over the row
        // content. Because of abs, its alpha rises again past 1: an offset of 0.25 gives 0.75, and
        // 1.5 gives 0.5.
        view.commonStatusState?.let {
            // Fades out as the sheet offset approaches 1
            Battery(
                modifier = Modifier
                    .graphicsLayer(alpha = abs(1 - offset))
                    .align(Alignment.CenterEnd)
                    .testId("TransportBottomCardChargeIndicator"),
                batteryState = it
            )
        }
    }
}

/**
 * Lays out the title, the vehicle identity row and the battery/status row, with the title size and
 * the status row's visibility driven by `offset` and the title padding driven by `sheetOffset`.
 */
@Composable
private fun TransportTextInfo(
    modifier: Modifier = Modifier,
    view: VehicleView,
    showRealBattery: Boolean,
    sheetOffset: Float,
    offset: Float,
    onEvent: (ScreenEvent) -> Unit,
) {
    Column(modifier = modifier) {
        // The size comes from getSizeFromOffset with bounds 18 and 24, and the animation smooths
        // jumps when `offset` changes abruptly.
        val textSize by animateFloatAsState(
            targetValue = view.getSizeFromOffset(18f, 24f, offset),
            label = ""
        )
        // Because this `when` is used as a value, every TransportType must be covered, so adding a
        // type without a branch stops compilation.
        val titlePadding = when (view.modelTransportType) {
            // For these types the end padding shrinks as the sheet moves: a sheetOffset of 0 gives
            // 80dp, 0.5 gives 40dp and 1 gives 0dp.
            TransportType.Scooter,
            TransportType.SnowScooter,
            TransportType.EBike -> PaddingValues(end = ((1 - sheetOffset) * 80).toInt().dp)

            TransportType.Bike,
            TransportType.NA -> PaddingValues()
        }
        Text(
            text = view.modelDisplayName,
            modifier = Modifier
                .graphicsLayer()
                .padding(titlePadding)
                .testId("TransportBottomCardTitle"),
            fontSize = textSize.sp,
            style = DesignSystem.typography.title
        )
        Row(
            modifier = Modifier.padding(top = DesignSystem.dimens.spacing.small),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(DrawableIds.ic_transport_number),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = DesignSystem.dimens.spacing.medium)
                    .testId("TransportBottomCardSecondImage")
            )
            Text(
                text = view.identity,
                modifier = Modifier
                    .testId("TransportBottomCardTransportNumber"),
                style = DesignSystem.typography.body
            )
        }
        // The alpha here is abs(offset), the mirror of the end-pinned battery in TransportItem. At
        // offset 0 this row is invisible while that one is opaque, and at 1 the reverse is true.
        Row(
            modifier = Modifier
                .graphicsLayer(alpha = abs(offset))
                .padding(top = DesignSystem.dimens.spacing.tiny),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This battery is drawn only when the view has a status state. The status text beside
            // it is shown either way.
            view.commonStatusState?.let {
                Battery(
                    modifier = Modifier
                        .pointerInput(Unit) {
                            // Only a long press sends an event, and plain taps do nothing here.
                            detectTapGestures(onLongPress = {
                                onEvent(ScreenEvent.OnBatteryLongClick)
                            })
                        }
                        .testId("TransportBottomSheetChargeIndicator"),
                    batteryState = it
                )
            }
            // The text switches between the real status text and the estimate on
            // `showRealBattery`. A long press on it sends the same event as the battery icon.
            Text(
                text = if (showRealBattery) view.commonStatusText else view.estimateInfo,
                modifier = Modifier
                    .pointerInput(Unit) {
                        detectTapGestures(onLongPress = {
                            onEvent(ScreenEvent.OnBatteryLongClick)
                        })
                    }
                    .padding(start = DesignSystem.dimens.spacing.regular),
                style = DesignSystem.typography.caption
            )
        }
    }
}
