/*
 * Lays out the subscription periods as a padded vertical column with one SubscriptionDialogs
 * period item per entry, in list order. Each item's subtitle is the per-unit price that
 * PriceFormatter builds from the model. An item shows as selected when it equals selectedPeriod,
 * and a tap hands that model to onSelect. The column keeps no state of its own.
 */
package app.subscription.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.pricing.PriceFormatter
import app.pricing.SubscriptionDialogs
import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView

@Composable
fun PeriodsView(
    subscriptionUiMapper: PriceFormatter,
    periods: List<SubscriptionPeriodView>,
    selectedPeriod: SubscriptionPeriodView?,
    subscriptionsComponents: SubscriptionDialogs,
    onSelect: (SubscriptionPeriodView) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth()
            .padding(horizontal = 20.dp),
    ) {
        // An empty periods list renders an empty column.
        periods.forEachIndexed { index, model ->
            val currencyPerString = subscriptionUiMapper.formatPriceSlashUnit(
                model.pricePerPeriod,
                model.periodType
            )
            // The tag is the index in the list, not the model, e.g. the third item is
            // "BrabeRoSelectPeriodItem2".
            val itemCustomTag =
                "BrabeRoSelectPeriodItem" + index
            // Items get 8 dp of bottom spacing except the last, so three periods get 8, 8 and 0
            // dp. isSelected relies on the model's equals, and a null selectedPeriod leaves every
            // item unselected. isPopular is always false here, and trialInfo is fed from
            // unavailableUntil.
            subscriptionsComponents.SubscriptionPeriodItem(
                modifier = Modifier.padding(bottom = if (index == periods.lastIndex) 0.dp else 8.dp),
                periodText = model.periodText,
                subtitle = currencyPerString,
                badge = model.discount,
                price = model.price,
                oldPrice = model.oldPrice,
                isSelected = model == selectedPeriod,
                trialInfo = model.unavailableUntil,
                isPopular = false,
                testId = itemCustomTag,
                onClick = { onSelect(model) }
            )
        }
    }
}
