/*
 * The row is built from plain arguments. The tariff line is assembled from the boolean flags, and
 * the price text may be trimmed. The whole row is one clickable Row that calls onOrderClick. The
 * logo is drawn only for a Belverex order with a non-empty logoUrl, and the cashback line only for
 * a positive amount.
 */
package app.orders2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.datetime.DateFormatter
import coil.compose.AsyncImage
import java.util.Date
import modifiers.rippleClickable

/**
 * One ride of the history list: the vehicle number in the order type's colour, the start time and
 * the subscription or pass the ride went under, and on the right the price (an Uzbek amount without
 * its fraction) with the MTS cashback credited for it. A tap opens the order.
 */
@Composable
fun showOrderItemCard(
    modifier: Modifier = Modifier,
    date: Date,
    price: String,
    mtsCashbackCredited: Int?,
    culture: Boolean,
    deviceId: String,
    logoUrl: String,
    name: String,
    isBelverexOrder: Boolean,
    isDayBelverexOrder: Boolean,
    isPlusOrder: Boolean,
    isMtsOrder: Boolean,
    isBoostBelverexOrder: Boolean,
    isPeriodUnit: Boolean,
    isStepsUnit: Boolean,
    iconColor: Color,
    textColor: Color,
    onOrderClick: () -> Unit,
) {
    // Labels join in fixed order with " · ", and the name counts only for a Belverex order when it
    // is not empty; a Belverex order named "Go" with Boost gives "Go · Boost", and no flags give
    // an empty string.
    val tariff = listOfNotNull(
        name.takeIf { isBelverexOrder && it.isNotEmpty() },
        "Daily".takeIf { isDayBelverexOrder },
        "Plus".takeIf { isPlusOrder },
        "MTS".takeIf { isMtsOrder },
        "Boost".takeIf { isBoostBelverexOrder },
    ).joinToString(" · ")
    // When culture is true, text from the first comma is dropped, then text from the first dot, so
    // "1500.75" becomes "1500"; otherwise the price is shown as given.
    val shownPrice = if (culture) price.substringBefore(',').substringBefore('.') else price
    Row(modifier = modifier.fillMaxWidth().rippleClickable(onOrderClick).padding(vertical = 12.dp)) {
        if (isBelverexOrder && logoUrl.isNotEmpty()) {
            AsyncImage(model = logoUrl, contentDescription = null, modifier = Modifier.padding(end = 8.dp))
        }
        Column(modifier = Modifier.weight(1f)) {
            Text(text = deviceId, color = iconColor, style = DesignSystem.typography.body)
            Text(
                text = DateFormatter.formatDate(date) + " " + DateFormatter.formatTime(date),
                color = DesignSystem.colors.text.secondary,
                style = DesignSystem.typography.caption,
            )
            // The line is shown when there is a tariff or the unit is steps, but "steps" is added
            // only if the order is not also a period unit; so a period-and-steps order with no
            // tariff shows an empty line.
            if (tariff.isNotEmpty() || isStepsUnit) {
                Text(
                    text = listOfNotNull(tariff.ifEmpty { null }, "steps".takeIf { isStepsUnit && !isPeriodUnit })
                        .joinToString(" · "),
                    color = DesignSystem.colors.text.secondary,
                    style = DesignSystem.typography.caption,
                )
            }
        }
        Column {
            Text(text = shownPrice, color = textColor, style = DesignSystem.typography.body)
            if (mtsCashbackCredited != null && mtsCashbackCredited > 0) {
                Text(text = "+$mtsCashbackCredited", color = DesignSystem.colors.text.secondary, style = DesignSystem.typography.caption)
            }
        }
    }
}
