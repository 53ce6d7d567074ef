/*
 * Renders an info block that crossfades between a skeleton placeholder and the loaded content,
 * switching on state.isLoading. The entry composable wraps whichever branch is chosen in one
 * Column, so both private composables emit their children straight into it and they stack top to
 * bottom. Loaded content reads name, address, tariffs, card data and hold sum from the state. Card
 * taps go back to the caller as events through onEvent. The tariff list is drawn by the supplied
 * TariffListComponent after its first entry may be restyled.
 */
package app.rentinfo.view

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import ru.altavan.base_pb.api.entity.TariffItem
import ru.altavan.feature_pb_rent_start.impl.presentation.info.InfoEvent
import ru.altavan.feature_pb_rent_start.impl.presentation.info.SollaTraState
import app.resources2.ResourceIds
import app.station2.TariffListComponent
import app.ui.topbar.CircleSkeleton
import theme.components.BaseSkeleton as BaseSkeleton2
import theme.components.BaseSkeleton as BaseSkeleton3

/**
 * Crossfade animates on the Boolean alone, so a state change that keeps isLoading the same
 * recomposes the current branch without a fade.
 */
@Composable
internal fun MainInfo(
    modifier: Modifier,
    state: SollaTraState,
    basePbTariffsComponent: TariffListComponent,
    onEvent: (InfoEvent) -> Unit,
) = Crossfade(
    targetState = state.isLoading,
    label = "SollaTraTariffInfoCrossfade",
) { isLoading ->
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The lambda's isLoading, not state.isLoading, picks the branch, so during a fade the
        // outgoing copy keeps showing its own branch.
        when {
            isLoading -> MainInfoLoading()
            else -> MainInfoDefault(
                state = state,
                basePbTariffsComponent = basePbTariffsComponent,
                onEvent = onEvent,
            )
        }
    }
}

@Composable
private fun MainInfoDefault(
    state: SollaTraState,
    basePbTariffsComponent: TariffListComponent,
    onEvent: (InfoEvent) -> Unit,
) {
    Text(
        text = state.name,
        style = DesignSystem.typography.bodyLarge,
    )

    Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.medium))

    Text(
        text = state.address,
        style = DesignSystem.typography.labelSmall,
    )

    Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.small))

    basePbTariffsComponent.tariffList(
        // A discounted first tariff takes the style of the active subscription
        tariffList = state.tariffList
            .mapIndexed { index, tariff ->
                if (index != 0 || (tariff.discount ?: 0) <= 0) {
                    return@mapIndexed tariff
                } else {
                    // Statuses other than PlusActive and MtsActive keep the tariff's own style.
                    return@mapIndexed when (state.subscriptionStatus) {
                        SollaTraState.SubscriptionStatus.PlusActive -> tariff.copy(itemStyle = TariffItem.ItemStyle.PLUS)
                        SollaTraState.SubscriptionStatus.MtsActive -> tariff.copy(itemStyle = TariffItem.ItemStyle.MTS)
                        else -> tariff
                    }
                }
            },
    )

    Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.large))

    // A tap on the card is turned into InfoEvent.OnCardClicked and handed to whoever supplied
    // onEvent.
    BankCardContainer(
        cardView = state.cardViewData,
        onCardClicked = { onEvent(InfoEvent.OnCardClicked) },
    )

    Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.large))

    // The hold sum is passed as the format argument of the holdSumInfo string resource.
    Text(
        modifier = Modifier
            .fillMaxWidth(),
        text = stringResource(ResourceIds.holdSumInfo, state.holdSum),
        style = DesignSystem.typography.bodyMedium,
        color = DesignSystem.colors.text.secondary,
    )
}

/**
 * The placeholder blocks follow the loaded layout in order: two text lines, three tariff rows, a
 * block of height 56 where the card sits, and two lines for the hold-sum text.
 */
@Composable
private fun MainInfoLoading() {
    BaseSkeleton3(
        width = 338,
        height = 24,
    )

    Spacer(modifier = Modifier.height(5.dp))

    BaseSkeleton3(
        width = 257,
        height = 18,
    )

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        (0..2).forEach { idx ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 18.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                CircleSkeleton(
                    size = DesignSystem.shapes.spacing.xsmall,
                )

                Spacer(modifier = Modifier.width(DesignSystem.shapes.spacing.small))

                BaseSkeleton3(
                    width = 120,
                    height = 18,
                )

                // The weighted spacer takes the row's leftover width, pushing the last skeleton to
                // the row's end.
                Spacer(modifier = Modifier.weight(1f))

                BaseSkeleton3(
                    width = 42,
                    height = 18,
                )
            }

            // Dividers go only between rows. With indices 0..2, rows 0 and 1 get one below them,
            // and row 2 does not.
            if (idx < 2) {
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = DesignSystem.shapes.spacing.indent),
                    color = DesignSystem.colors.divider.primary,
                )
            }
        }
    }

    // BaseSkeleton2 and BaseSkeleton3 are both import aliases of the same BaseSkeleton. Here only
    // a height is given.
    BaseSkeleton2(
        height = 56,
    )

    Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.large))

    BaseSkeleton3(
        width = 257,
        height = 16,
    )

    Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.medium))

    BaseSkeleton3(
        width = 330,
        height = 16,
    )
}
