/*
 * Renders the header of an order detail screen from a single OrderView: an order-type icon, then a
 * row with the trip date and item number on the left and the withdrawn sum plus a SubscriptionIcon
 * on the right. The culture field drives two layout choices together: the vertical alignment of
 * the date and cost columns, and whether the cost text sits below or above the subscription icon.
 * Test ids are attached to the date, number and cost texts for UI tests.
 */
package app.ui.orderdetail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.Image
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.config.DesignSystem
import ru.altavan.data_orders.api.entity.response.CultureType
import ru.altavan.feature_order_history.impl.presentation.screens.detailOrder.entity.OrderView
import modifier2.testId

@Composable
fun DetailOrderAppBar(
    modifier: Modifier = Modifier,
    orderView: OrderView
) {
    // Computed once per culture value and reused across recompositions; it is recomputed only when
    // orderView.culture changes. For the UZ culture the two columns align to the bottom of the
    // row, otherwise to the top.
    val textAlign = remember(key1 = orderView.culture) {
        if (orderView.culture == CultureType.UZ.culture) {
            Alignment.Bottom
        } else {
            Alignment.Top
        }
    }
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.padding(all = DesignSystem.dimens.padding.content),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Drawn at its drawable's size; contentDescription is null, so accessibility services
            // treat it as decorative.
            Image(
                painter = painterResource(
                    id = orderView.orderTypeIconRes
                ),
                contentDescription = null,
                modifier = Modifier.padding(
                    start = DesignSystem.dimens.padding.iconStart,
                    end = DesignSystem.dimens.padding.iconEnd,
                )
            )
            // Fills the width left after the icon, and SpaceBetween pushes the date column to the
            // start and the cost column to the end.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = DesignSystem.dimens.padding.textStart),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = textAlign
            ) {
                Column {
                    Text(
                        orderView.startTimeDayOfMonth,
                        modifier = Modifier.testId("OrderDetailTripDateTitle"),
                        textAlign = TextAlign.Start,
                        style = DesignSystem.typography.title
                    )
                    // Item number line: an icon followed by the number in the secondary text
                    // color, centered vertically against each other.
                    Row(
                        modifier = Modifier.padding(top = DesignSystem.dimens.padding.itemGap),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = orderView.orderNumberIconRes),
                            contentDescription = null
                        )
                        Text(
                            orderView.itemNumber,
                            modifier = Modifier
                                .padding(start = DesignSystem.dimens.padding.itemGap)
                                .testId("OrderDetailVehicleNumberTitle"),
                            style = DesignSystem.typography.body.copy(
                                color = DesignSystem.colors.text.secondary
                            )
                        )
                    }
                }
                // End alignment right-aligns the cost text and icon within this column.
                Column(
                    horizontalAlignment = Alignment.End
                ) {
                    // For UZ the icon comes first with top padding and the cost follows in the
                    // title style at 17 sp; otherwise the cost comes first in the plain title
                    // style and the icon sits below it.
                    if (orderView.culture == CultureType.UZ.culture) {
                        SubscriptionIcon(
                            modifier = Modifier.padding(top = DesignSystem.dimens.padding.itemGap),
                            subscriptionType = orderView.subscriptionType,
                            rateType = orderView.rateType,
                            belverexName = orderView.belverexName,
                            belverexLogoUrl = orderView.belverexLogoUrl
                        )
                        Text(
                            orderView.summaryWithdrawn,
                            modifier = Modifier.testId("OrderDetailCostTitle"),
                            textAlign = TextAlign.Center,
                            style = DesignSystem.typography.title.copy(fontSize = 17.sp)
                        )
                    } else {
                        Text(
                            orderView.summaryWithdrawn,
                            modifier = Modifier.testId("OrderDetailCostTitle"),
                            textAlign = TextAlign.Center,
                            style = DesignSystem.typography.title
                        )
                        SubscriptionIcon(
                            modifier = Modifier.padding(top = DesignSystem.dimens.padding.itemGap),
                            subscriptionType = orderView.subscriptionType,
                            rateType = orderView.rateType,
                            belverexName = orderView.belverexName,
                            belverexLogoUrl = orderView.belverexLogoUrl
                        )
                    }
                }
            }
        }
    }
}
