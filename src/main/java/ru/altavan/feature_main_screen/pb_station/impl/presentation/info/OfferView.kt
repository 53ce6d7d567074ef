/*
 * Renders one offer as a tappable card cell. The offer's optional icon sits on the left, its title
 * sits above a fixed secondary caption in the middle, and a chevron sits on the right. A tap is
 * passed to the caller's handler as an offer-click event.
 */
package ru.altavan.feature_main_screen.pb_station.impl.presentation.info

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import ui.cell.Cell
import ui.cell.CellVariant
import ui.cell.LeftPart
import ui.cell.MainPart
import ui.cell.RightPart
import pb.station.loader.SollaTraInfoView
import app.resources2.ResourceIds
import app.config.DesignSystem

@Composable
fun OfferView(
    detachedOffer: SollaTraInfoView.Offer,
    onEvent: (SollaTraSheetEvent) -> Unit
) {
    // The click lambda is remembered with onEvent as its key, so a new one is built only when the
    // handler changes.
    Cell(
        variant = CellVariant.Card,
        backgroundColor = DesignSystem.colors.shapes.surface,
        leftPart = detachedOffer.iconUrl?.let {
            // Built only when iconUrl is non-null; otherwise leftPart is null and the cell has no
            // image slot.
            LeftPart.NetworkImage(
                type = LeftPart.ImageSize.Small,
                imageUrl = it
            )
        },
        mainPart = MainPart.DoubleText(
            title = MainPart.SimpleText(detachedOffer.title, MainPart.TextStyle.Subtitle2),
            subTitle = MainPart.SimpleText(
                text = stringResource(ResourceIds.offerCaption),
                style = MainPart.TextStyle.Caption,
                textColor = DesignSystem.colors.text.secondary
            )
        ),
        rightPart = RightPart.Icon(DesignSystem.icons.system.outline.chevronRight),
        onClick = remember(onEvent) { { onEvent(SollaTraSheetEvent.OnOfferClick) } }
    )
}
