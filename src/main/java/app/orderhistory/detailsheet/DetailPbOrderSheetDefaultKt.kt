/*
 * Renders an order's detail bottom sheet from DetailOrderBottomSheetState. It shows an app bar
 * card, a gap, then a rounded content column with rent start and end times, withdrawal rows, an
 * optional promo discount row, the payment summary and one card per receipt. Most rows go through
 * ReceiptItem, which puts a title on the left and a value on the right. The sheet only reads
 * state, and it sends an event through onEvent only when a receipt card is tapped.
 */
package app.orderhistory.detailsheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import app.config.DesignSystem
import detailOrder.DetailOrderBottomSheetState
import detailOrder.DetailOrderEvent
import app.ui.orderdetail.DetailOrderAppBar as detailOrderAppBar
import app.detailorder.DetailOrderState
import feature.orderhistory.pricepage.ReceiptOrderCard as receiptOrderCard
import app.resources2.ResourceIds
import app.ui.topbar.HorizontalDivider
import ru.altavan.feature_order_history.impl.domain.entity.OrderPaymentInfo
import ru.altavan.feature_order_history.impl.presentation.screens.detailOrder.entity.OrderView

@Composable
internal fun DetailPbOrderSheetDefault(state: DetailOrderBottomSheetState, onEvent: (DetailOrderEvent) -> Unit) {
    // requireNotNull is inline, so the return inside its lazy-message lambda leaves this
    // composable before anything is thrown. When orderView is null, the sheet draws nothing and
    // does not crash.
    val orderView = requireNotNull(state.orderView) { return }
    val summary = state.paymentInfo
    val promoCode = summary?.promoCode
    val discount = summary?.discountAmount
    // Half of the screen height, used as the minimum height of the sheet content
    val screenHeight: Dp = Dp(LocalConfiguration.current.screenHeightDp / 2f)
    // The app bar card rounds only its bottom corners, and the content column rounds only its top
    // corners, so the two read as separate cards split by the spacer below.
    detailOrderAppBar(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = DesignSystem.colors.background.primary,
                shape = RoundedCornerShape(
                    bottomStart = DesignSystem.shapes.corners.large,
                    bottomEnd = DesignSystem.shapes.corners.large
                )
            )
            .padding(bottom = DesignSystem.shapes.spacing.large),
        orderView = orderView
    )
    Spacer(Modifier.height(DesignSystem.shapes.spacing.large))
    // defaultMinSize keeps a short order from collapsing the sheet. On an 800dp-tall screen, the
    // column stays at least 400dp tall even with only a few rows.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .defaultMinSize(minHeight = screenHeight)
            .background(
                color = DesignSystem.colors.background.primary,
                shape = RoundedCornerShape(
                    topStart = DesignSystem.shapes.corners.large,
                    topEnd = DesignSystem.shapes.corners.large
                )
            )
            .padding(DesignSystem.shapes.spacing.content),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        RentDurationBlock(orderView)
        HorizontalDivider()
        WithdrawalsBlock(state.withdrawals)

        val promo = promoCode
        val discountValue = discount
        // The discount row needs both values. A null paymentInfo makes both null, so the row is
        // hidden and the summary below is skipped as well.
        if (promo != null && discountValue != null) {
            Spacer(Modifier.height(DesignSystem.shapes.spacing.small))
            ReceiptItem(
                title = stringResource(ResourceIds.promo_code_discount, promo),
                value = discountValue
            )
        }

        // Summary for withdrawn amounts
        if (state.paymentInfo != null) {
            SummaryBlock(state.paymentInfo)
        }

        // ifEmpty turns an empty list into null, so no receipt cards are drawn. Titles count from
        // 1, but the event carries the zero-based index: the second receipt shows number 2 and
        // sends OnReceiptClicked(1).
        state.receiptUrls
            .ifEmpty { null }
            ?.forEachIndexed { index, price ->
                receiptOrderCard(
                    title = stringResource(
                        ResourceIds.receipt_number,
                        index + 1
                    ),
                    onClick = { onEvent(DetailOrderEvent.OnReceiptClicked(index)) },
                    postTitle = "OrderDetailPriceReceiptItem$index"
                )
                Spacer(Modifier.size(DesignSystem.shapes.spacing.small))
            }
    }

    Spacer(Modifier.fillMaxWidth().background(DesignSystem.colors.background.primary))
}

@Composable
private fun ReceiptItem(title: String, value: String) {
    // SpaceBetween pushes the value to the right edge. The title's weight with fill set to false
    // lets it shrink and ellipsize on one line, so a long title cannot push the value off the row.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            modifier = Modifier
                .padding(end = DesignSystem.shapes.spacing.large)
                .weight(1f, fill = false),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = DesignSystem.typography.body
        )
        Text(
            text = value,
            style = DesignSystem.typography.body
        )
    }
}

@Composable
private fun RentDurationBlock(orderView: OrderView) {
    // Start and end times are shown as OrderView already formats them. The closing medium gap
    // separates them from the divider that follows in the caller.
    ReceiptItem(
        title = stringResource(ResourceIds.rent_start),
        value = orderView.startTime
    )

    Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.small))
    ReceiptItem(
        title = stringResource(ResourceIds.rent_end),
        value = orderView.endTime
    )

    Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.medium))
}

@Composable
private fun SummaryBlock(paymentInfo: OrderPaymentInfo) {
    // The total row uses the subtitle style and aligns its texts to the top. The divider then
    // separates it from the bonus and personal breakdown rows.
    Row(
        modifier = Modifier.fillMaxWidth()
            .padding(
                vertical = DesignSystem.shapes.spacing.medium
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = stringResource(ResourceIds.summary_withdrawn),
            style = DesignSystem.typography.subtitle
        )

        Text(
            text = paymentInfo.summaryWithdrawn ?: "",
            style = DesignSystem.typography.subtitle
        )
    }
    HorizontalDivider()
    Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.medium))
    ReceiptItem(
        title = stringResource(ResourceIds.bonus_withdrawn),
        value = paymentInfo.bonusWithdrawn ?: ""
    )

    Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.small))

    ReceiptItem(
        title = stringResource(ResourceIds.personal_withdrawn),
        value = paymentInfo.personalWithdrawn ?: ""
    )

    Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.medium))
}

@Composable
private fun WithdrawalsBlock(list: List<DetailOrderState.WithdrawalView>) {
    // Each item also adds its own small gap, so the first withdrawal sits two small gaps below the
    // divider. An empty list leaves only this one gap.
    Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.small))
    list.forEach {
        Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.small))

        ReceiptItem(
            title = it.name,
            value = it.multipliedPrice
        )
    }
}
