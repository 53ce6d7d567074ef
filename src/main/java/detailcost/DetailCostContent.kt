/*
 * Renders a cost breakdown for a DetailCostState as a centered column. The activation, priraLio
 * and insurance rows each show only when their value is non-null, and the total row always shows
 * last. isFixedTariff picks the titles: for fixed tariffs the priraLio title is formatted with
 * rentTime.
 */
package detailcost

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.sheet4.DetailCostState
import ru.altavan.base_tariffs.api.entity.TariffModel
import ui.compose.SubTitleWithText

@Composable
fun showDetailCostContent(detailCostState: DetailCostState) {
    val detailCost = detailCostState.detailCost

    // Only the resource id is chosen here. It is resolved to text later, and only if the
    // activation row is shown.
    val tariffName = when (detailCostState.isFixedTariff) {
        true -> ResourceIds.fixedTariffActivation
        false -> ResourceIds.tariffActivation
    }
    // Inside the with block below, this local name takes precedence over the DetailCost member of
    // the same name.
    val priraLio = when (detailCostState.isFixedTariff) {
        true -> stringResource(ResourceIds.priraLioForTime, detailCost.rentTime)
        false -> stringResource(ResourceIds.priraLio)
    }

    // With detailCost as receiver, names such as tariffType and activationCost resolve to its
    // members.
    with(detailCost) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = DesignSystem.shapes.padding.top,
                    bottom = 146.dp
                )
                .padding(horizontal = DesignSystem.shapes.padding.horizontal),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Minute packages without daily free minutes have no activation row
            if (!(tariffType == TariffModel.TariffType.MINUTE_PACKAGES && dailyFreeMinutes == null)) {
                // The row also needs a non-null activationCost. For example, MINUTE_PACKAGES with
                // dailyFreeMinutes 10 and a set cost shows it, but the same cost with null minutes
                // does not.
                activationCost?.let {
                    SubTitleWithText(
                        modifier = Modifier.padding(bottom = DesignSystem.shapes.padding.itemSpacing),
                        title = stringResource(tariffName),
                        text = it,
                        titleStyle = DesignSystem.typography.body,
                    )
                }
            }

            // The value is qualified with detailCost because the bare name would resolve to the
            // local title string.
            detailCost.priraLio?.let {
                SubTitleWithText(
                    modifier = Modifier.padding(bottom = DesignSystem.shapes.padding.itemSpacing),
                    title = priraLio,
                    text = it,
                    titleStyle = DesignSystem.typography.body,
                )
            }

            // sectionSpacing rather than itemSpacing sets the insurance row apart from the total
            // below it.
            insuranceCost?.let {
                SubTitleWithText(
                    modifier = Modifier.padding(bottom = DesignSystem.shapes.padding.sectionSpacing),
                    title = stringResource(ResourceIds.insurance),
                    text = it,
                    titleStyle = DesignSystem.typography.body,
                )
            }

            // The total is not wrapped in a null check, so it renders even when every optional row
            // is hidden.
            SubTitleWithText(
                title = stringResource(ResourceIds.total),
                text = totalCost,
                titleStyle = DesignSystem.typography.total,
            )
        }
    }
}
