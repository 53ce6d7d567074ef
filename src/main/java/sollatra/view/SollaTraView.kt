/*
 * Renders the station sheet. While state.isLoading is true it shows only the skeleton; otherwise
 * it shows a header line and a card with the main info, the tariff list and a fixed set of tips.
 * Only MainInfoCard gets onEvent, so it is the only part that can send sheet events. The tariffs
 * are drawn by the injected TariffListComponent from state.sollaTraInfoView.tariffItems. The tips
 * come from a constant list rather than from state.
 */
package sollatra.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import ui.cell.Cell
import ui.cell.CellVariant
import ui.cell.LeftPart
import ui.cell.MainPart
import app.ui.topbar.Divider
import app.ui.topbar.HorizontalDivider
import app.config.DesignSystem
import app.resources2.ResourceIds
import ru.altavan.feature_main_screen.pb_station.impl.presentation.entity.LifeHack
import ru.altavan.feature_main_screen.pb_station.impl.presentation.info.MainInfoCard
import ru.altavan.feature_main_screen.pb_station.impl.presentation.info.SollaTraSheetEvent
import ru.altavan.feature_main_screen.pb_station.impl.presentation.info.SollaTraState
import app.station2.TariffListComponent

/**
 * A fixed list built once; its order is the display order, and each entry pairs an icon resource
 * with a string resource.
 */
private val lifeHacks = listOf(
    LifeHack(
        iconId = DesignSystem.images.icons.filled.sollaTra,
        textId = ResourceIds.lifeHackFirst
    ),
    LifeHack(
        iconId = DesignSystem.images.icons.filled.lifeHackSecond,
        textId = ResourceIds.lifeHackSecond
    ),
    LifeHack(
        iconId = DesignSystem.images.icons.filled.lifeHackThird,
        textId = ResourceIds.lifeHackThird
    )
)

@Composable
fun SollaTraView(
    state: SollaTraState,
    basePbTariffsComponent: TariffListComponent,
    onEvent: (SollaTraSheetEvent) -> Unit
) {
    // The whole body is swapped for the skeleton, so no part of the loaded layout shows during
    // loading.
    if (state.isLoading) {
        SollaTraLoading()
    } else {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            SollaTraHeader(state)
            // Unlike the skeleton's sheet radius, this card rounds its top corners with the card
            // radius.
            Column(
                modifier = Modifier
                    .background(
                        DesignSystem.colors.background.secondary,
                        RoundedCornerShape(
                            topStart = DesignSystem.dimens.radius.card,
                            topEnd = DesignSystem.dimens.radius.card
                        )
                    )
            ) {
                MainInfoCard(
                    state = state,
                    onEvent = onEvent
                )
                Divider()
                // The component receives a modifier with horizontal content padding and the items
                // from state, and draws them itself.
                basePbTariffsComponent.tariffList(
                    Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = DesignSystem.dimens.spacing.contentHorizontal
                        ),
                    state.sollaTraInfoView.tariffItems
                )
                Divider()
                LifeHacksContent()
            }
        }
    }
}

@Composable
private fun SollaTraHeader(state: SollaTraState) {
    // The two padding calls stack: itemGap on both sides, then sectionBottom below.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = DesignSystem.dimens.spacing.itemGap
            )
            .padding(
                bottom = DesignSystem.dimens.spacing.sectionBottom
            )
    ) {
        // The icon is decorative, so it has no content description.
        Image(
            modifier = Modifier
                .padding(end = DesignSystem.dimens.spacing.contentVertical)
                .size(
                    DesignSystem.dimens.sizes.icon
                ),
            painter = painterResource(DesignSystem.images.icons.filled.sollaTra),
            contentDescription = null
        )
        Text(
            text = state.sollaTraInfoView.distance,
            style = DesignSystem.typography.body
        )
        // A middle-dot separator with separatorHorizontal padding on each side, drawn in the
        // tertiary text color between the distance and the caption.
        Text(
            modifier = Modifier
                .padding(
                    horizontal = DesignSystem.dimens.spacing.separatorHorizontal
                ),
            text = "·",
            style = DesignSystem.typography.caption,
            color = DesignSystem.colors.text.tertiary
        )
        Text(
            text = stringResource(ResourceIds.stationHeaderCaption),
            style = DesignSystem.typography.body
        )
    }
}

@Composable
private fun LifeHacksContent() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(DesignSystem.colors.background.secondary)
            .padding(
                vertical = DesignSystem.dimens.spacing.contentVertical
            )
    ) {
        Text(
            text = stringResource(ResourceIds.lifeHacksTitle),
            modifier = Modifier.padding(horizontal = DesignSystem.dimens.spacing.contentHorizontal),
            style = DesignSystem.typography.title
        )
        // Dividers go between items only, so the three tips get two, each inset by dividerInset.
        lifeHacks.forEachIndexed { index, hack ->
            if (index != 0) HorizontalDivider(DesignSystem.dimens.spacing.dividerInset)
            // onClick is null, so the tip cells do not react to taps.
            Cell(
                leftPart = LeftPart.Icon(
                    iconId = hack.iconId,
                    backgroundShape = LeftPart.ImageShape.Circle
                ),
                mainPart = MainPart.SimpleText(
                    text = stringResource(hack.textId)
                ),
                variant = CellVariant.Full,
                onClick = null
            )
        }
    }
}
