/*
 * Renders a vertical, scrollable list of transports, one design-system cell per transport,
 * preceded by a fixed top gap. transportPage sets up the LazyColumn with a caller-owned scroll
 * state and a nested scroll connection. buildTransportList fills the list, and transportItem draws
 * each row: optional round image, model name and identifier text, optional battery indicator, and
 * an inset divider along the bottom. A row click reports the transport's rawIdentifier, not the
 * identifier shown on screen.
 */
package app.parking

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import ui.compose.rememberViewInteropNestedScrollConnection
import modifier2.testId
import ru.altavan.feature_main_screen.parking_sheet.impl.entity.Transport
import app.config.DesignSystem
import app.ui.topbar.HorizontalDivider
import ui.cell.Cell
import ui.cell.CellVariant
import ui.cell.LeftPart
import ui.cell.MainPart
import ui.cell.RightPart
import app.subscription4.ImageQuality as BatteryState
import app.subscription4.ImageSource

@Composable
private fun transportItem(
    modifier: Modifier = Modifier,
    modelName: String,
    identifier: String,
    batteryState: BatteryState?,
    onClick: () -> Unit,
    image: ImageSource? = null
) {
    // The left part depends on the image source: a local image uses its resource id on a secondary
    // background, a remote image is loaded from its URL with no background, and no image leaves
    // the cell without a left part.
    val imagePart = when (image) {
        is ImageSource.LocalImage -> LeftPart.Image(
            type = LeftPart.ImageSize.Big,
            imageId = image.imageResId,
            imageShape = LeftPart.ImageShape.Circle,
            backgroundColor = DesignSystem.colors.background.secondary
        )

        is ImageSource.RemoteImage -> LeftPart.NetworkImage(
            type = LeftPart.ImageSize.Big,
            imageUrl = image.imageUrl,
            imageShape = LeftPart.ImageShape.Circle,
        )

        null -> null
    }

    // The Box lets the divider be placed at the bottom of the row, over the cell, independently of
    // the cell's own layout.
    Box(modifier = modifier, contentAlignment = Alignment.CenterStart) {
        Cell(
            modifier = Modifier,
            leftPart = imagePart,
            mainPart = MainPart.DoubleText(
                title = MainPart.SimpleText(
                    text = modelName,
                    style = MainPart.TextStyle.Title3,
                    textColor = DesignSystem.colors.text.primary
                ),
                subTitle = MainPart.TextWithLeadingIcon(
                    text = identifier,
                    style = MainPart.TextStyle.Body1,
                    textColor = DesignSystem.colors.text.secondary,
                    iconId = DesignSystem.icons.regular.small.identifier,
                    iconColor = DesignSystem.colors.icon.secondary,
                    horizontalSpacing = DesignSystem.dimens.spacing.xSmall
                )
            ),
            rightPart = batteryState?.let { RightPart.Battery(it) },
            variant = CellVariant.Full,
            onClick = onClick
        )

        // The start padding is the sum of large spacing, small size and medium spacing, so the
        // divider begins past the leading part of the row instead of spanning its full width.
        HorizontalDivider(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(
                    start = DesignSystem.dimens.spacing.large +
                        DesignSystem.dimens.sizes.small +
                        DesignSystem.dimens.spacing.medium
                )
        )
    }
}

/**
 * The caller owns listState, so the scroll position survives recomposition and can be read or
 * driven from outside.
 */
@Composable
fun transportPage(
    modifier: Modifier = Modifier,
    transports: List<Transport>,
    listState: LazyListState,
    onClick: (String) -> Unit
) {
    // The connection is added to the list's modifier chain, so the list's scrolling goes through
    // it to any nested scroll parent.
    val androidxNestedScrollConnection = rememberViewInteropNestedScrollConnection()
    // This shadows the parameter; fillMaxSize and the rest are appended after whatever the caller
    // passed.
    val modifier = modifier
        .fillMaxSize()
        .nestedScroll(androidxNestedScrollConnection)
        .testId("ParkingTransportListTestId")

    LazyColumn(
        modifier = modifier,
        state = listState
    ) {
        buildTransportList(transports, onClick)
    }
}

private fun LazyListScope.buildTransportList(
    transports: List<Transport>,
    onClick: (String) -> Unit
) {
    // The spacer is the first lazy item, so every transport sits one lazy index after its position
    // in the transports list.
    item {
        Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.medium))
    }

    // pos is the index within transports, not within the LazyColumn, so the third transport gets
    // the test id "position=2" even though it is lazy item 3.
    itemsIndexed(transports) { pos, item ->
        transportItem(
            modifier = Modifier.testId("position=${pos}"),
            modelName = item.modelName,
            identifier = item.identifier,
            batteryState = item.batteryState,
            image = item.image,
            onClick = { onClick(item.rawIdentifier) }
        )
    }
}
