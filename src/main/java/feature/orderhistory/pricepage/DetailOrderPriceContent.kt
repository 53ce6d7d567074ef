/*
 * Builds the price breakdown screen for one past trip from two sources: the trip's display model
 * (orderView) and optional payment details (info). From top to bottom, it shows a tariff card
 * chosen by rate type, the cost rows that are present, the total, how the trip was paid, the
 * credited cashback, numbered receipt links and a trip report cell. Most rows depend on a nullable
 * field of info, so a null info leaves only the rows that read orderView. Clicks go back to the
 * caller through the two callbacks. The composable keeps no state of its own.
 */
package feature.orderhistory.pricepage

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import resources.R
import ru.altavan.data_orders.api.entity.response.RateType
import ru.altavan.feature_order_history.impl.domain.entity.OrderPaymentInfo
import ru.altavan.feature_order_history.impl.presentation.screens.detailOrder.entity.OrderView
import ru.altavan.feature_order_history.impl.presentation.screens.detailOrder.entity.SubscriptionViewType
import ru.altavan.feature_order_history.impl.presentation.screens.detailOrder.entity.TripReportButtonState
import theme.CogniviaTheme
import ui.cell.Cell
import ui.cell.MainPart as CellCenter
import ui.cell.RightPart as CellTrailing
import ui.compose.NetworkImage
import app.ui.topbar.SectionDivider
import ui.compose.SubTitleWithText
import androidx.compose.material3.Text as TextWithShadowOverflow
import ui.compose.title3Style
import modifier2.testId

/**
 * Stateless composable; the caller owns the receipt list, the report button state and both click
 * handlers, and recomposes this content when any of them change.
 */
@Composable
internal fun DetailOrderPriceContent(
    orderView: OrderView,
    info: OrderPaymentInfo?,
    receipts: List<String>,
    onReceiptClick: (Int) -> Unit,
    tripReportButtonState: TripReportButtonState,
    onTripReportButtonClick: () -> Unit,
) {
    // A null info or a null minutePacketOverrun both become 0. This one number feeds the PERIOD
    // tariff card and also decides whether the rate-by-minutes row below is shown.
    val rateByMinutesNumber = (info?.minutePacketOverrun ?: 0L).toInt()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = CogniviaTheme.ubDesignSystem.spacing.medium)
            .navigationBarsPadding()
            .testId("OrderHistoryCost"),
    ) {
        // Only PERIOD, FIXED and FIXED_HOURLY draw a tariff card; any other rate type adds nothing
        // here, and the breakdown starts straight with the rows below.
        when (orderView.rateType) {
            RateType.PERIOD -> {
                PerMinuteAndMinutePassTariffCard(orderView, rateByMinutesNumber)
            }

            // The fixed and hourly cards always receive a null code from this screen.
            RateType.FIXED -> {
                FixTariffCard(mtsCashbackCode = null)
            }

            RateType.FIXED_HOURLY -> {
                HourlyTariffCard(mtsCashbackCode = null)
            }

            else -> Unit
        }
        // The activation row appears only when an activation amount exists. Belverex
        // subscriptions show the belverex label, logo and name next to the amount. All other
        // trips show it as the start price.
        info?.activation?.let {
            Spacer(Modifier.height(CogniviaTheme.ubDesignSystem.spacing.large))
            if (orderView.subscriptionType == SubscriptionViewType.BELVEREX) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    TextWithShadowOverflow(
                        modifier = Modifier,
                        text = stringResource(R.string.order_history_belverex),
                        textAlign = TextAlign.Start,
                        style = CogniviaTheme.ubTypography.body1,
                    )
                    // The logo is as tall as the medium size token and as wide as its scaled
                    // image, with a small gap before it.
                    NetworkImage(
                        modifier = Modifier
                            .height(CogniviaTheme.ubDesignSystem.sizes.medium)
                            .wrapContentWidth()
                            .padding(start = CogniviaTheme.ubDesignSystem.spacing.extraSmall),
                        url = orderView.belverexLogoUrl,
                        contentScale = ContentScale.FillHeight,
                    )
                    // weight(1f) lets the name take all the remaining width, which pushes the
                    // amount text to the row's end.
                    Text(
                        text = orderView.belverexName,
                        modifier = Modifier
                            .padding(start = CogniviaTheme.ubDesignSystem.spacing.extraSmall)
                            .weight(1f),
                        style = CogniviaTheme.ubTypography.body1,
                    )
                    Text(
                        text = it,
                        textAlign = TextAlign.End,
                        style = CogniviaTheme.ubTypography.body1,
                    )
                }
            } else {
                SubTitleWithText(
                    title = stringResource(R.string.order_history_start_price),
                    text = it,
                    tag = "OrderHistoryPriceStartPriceTitle",
                )
            }
        }
        // For minute-pass trips, the trip price is shown as zero: "0 " followed by
        // orderView.symbol. The real withdrawn amount then moves to the rate-by-minutes row below.
        info?.rateWithdrawn?.also {
            Spacer(Modifier.height(CogniviaTheme.ubDesignSystem.spacing.small))
            SubTitleWithText(
                title = stringResource(R.string.order_history_price_for_trip),
                text = if (orderView.isMinutePassTrip) "0 ${orderView.symbol}" else it,
                tag = "OrderHistoryPriceForTripTitle",
            )
        }
        // This row needs a non-zero overrun count and a minute-pass trip. For example, with
        // minutePacketOverrun 3 and rateWithdrawn "150", the price-for-trip row reads zero and
        // this row reads "150". If rateWithdrawn is null, this row falls back to an empty string
        // and still appears.
        if (rateByMinutesNumber != 0 && orderView.isMinutePassTrip) {
            Spacer(Modifier.height(CogniviaTheme.ubDesignSystem.spacing.small))
            SubTitleWithText(
                title = stringResource(R.string.order_history_rate_by_minutes),
                text = info?.rateWithdrawn ?: "",
            )
        }
        // The discount title formats the promo code into the string resource, using an empty code
        // when promoCode is null, so the row still appears whenever a discount amount exists.
        info?.discountAmount?.also {
            Spacer(Modifier.height(CogniviaTheme.ubDesignSystem.spacing.small))
            SubTitleWithText(
                title = stringResource(R.string.order_history_promocode_discount, info.promoCode.orEmpty()),
                text = it,
                tag = "OrderHistoryPromocodeDiscountTitle",
            )
        }
        info?.overrun?.also {
            Spacer(Modifier.height(CogniviaTheme.ubDesignSystem.spacing.small))
            SubTitleWithText(
                title = stringResource(R.string.order_history_overrun),
                text = it,
                tag = "OrderHistoryPriceOverrunTitle",
            )
        }
        info?.insurance?.also {
            Spacer(Modifier.height(CogniviaTheme.ubDesignSystem.spacing.small))
            SubTitleWithText(
                title = stringResource(R.string.order_history_extended_insurance),
                text = it,
                tag = "OrderHistoryPriceExtendedInsuranceTitle",
            )
        }
        // The total, the divider and the bonus and card rows do not depend on info, so they appear
        // even when payment details are missing.
        Spacer(Modifier.height(CogniviaTheme.ubDesignSystem.spacing.large))
        SubTitleWithText(
            title = stringResource(R.string.order_history_total_cost),
            text = orderView.summaryWithdrawn,
            titleStyle = title3Style(),
            tag = "OrderHistoryPriceTotalCostTitle",
        )
        Divider(
            modifier = Modifier.padding(
                top = CogniviaTheme.ubDesignSystem.spacing.large,
                bottom = CogniviaTheme.ubDesignSystem.spacing.large,
            ),
            color = colorResource(R.color.divider),
        )
        // Unlike the nullable rows above, this row is also hidden when the value is blank, not
        // only when it is null.
        if (info?.mtsCashbackWithdrawn.isNullOrBlank().not()) {
            SubTitleWithText(
                title = stringResource(R.string.order_history_paid_with_mts_cashback),
                text = info?.mtsCashbackWithdrawn.orEmpty(),
                tag = "OrderHistoryPricePaidWithMtsCashback",
            )
            // The gap sits inside the condition, so a hidden row leaves no extra space above the
            // bonus row.
            Spacer(Modifier.height(CogniviaTheme.ubDesignSystem.spacing.small))
        }

        SubTitleWithText(
            title = stringResource(R.string.order_history_paid_with_bonuses),
            text = orderView.bonusWithdrawnMoney,
            tag = "OrderHistoryPricePaidWithBonusesTitle",
        )
        Spacer(Modifier.height(CogniviaTheme.ubDesignSystem.spacing.small))

        SubTitleWithText(
            title = stringResource(R.string.order_history_paid_with_card),
            text = orderView.personalWithdrawnMoney,
            tag = "OrderHistoryPricePaidWithCardTitle",
        )
        // A section divider with large spacing on both sides separates the payment split from the
        // cashback and receipt sections.
        Spacer(Modifier.size(CogniviaTheme.ubDesignSystem.spacing.large))
        SectionDivider()
        Spacer(Modifier.size(CogniviaTheme.ubDesignSystem.spacing.large))

        // Each credited cashback block brings its own trailing divider and spacing, so the
        // sections stay evenly separated whichever blocks are present.
        info?.cashbackCredited?.also {
            cashbackTitle(
                modifier = Modifier.fillMaxWidth(),
                text = it,
            )
            Spacer(Modifier.size(CogniviaTheme.ubDesignSystem.spacing.large))
            SectionDivider()
            Spacer(Modifier.size(CogniviaTheme.ubDesignSystem.spacing.large))
        }

        // The credited value goes through toInt and then toString, so the title receives
        // whole-number text rather than the raw value.
        info?.mtsCashbackCredited?.also {
            MtsCashbackTitle(
                modifier = Modifier.fillMaxWidth(),
                mtsCashback = it.toInt().toString(),
            )
            Spacer(Modifier.size(CogniviaTheme.ubDesignSystem.spacing.large))
            SectionDivider()
            Spacer(Modifier.size(CogniviaTheme.ubDesignSystem.spacing.large))
        }

        // Only the position of each receipt is used, not its content. Titles count from 1 while
        // the click and the test tag use the zero-based index. For example, the third receipt is
        // titled with 3, but a click reports 2.
        receipts.forEachIndexed { index, _ ->
            ReceiptOrderCard(
                title = stringResource(R.string.order_history_receipt, index.inc()),
                onClick = { onReceiptClick(index) },
                postTitle = "OrderHistoryPriceReceiptItem$index",
            )
            Spacer(Modifier.size(CogniviaTheme.ubDesignSystem.spacing.small))
        }

        // VISIBLE and LOADING draw the same 70dp cell. LOADING swaps the arrow for a spinner and
        // passes no click handler, so taps do nothing while the report loads. GONE draws nothing
        // and adds no bottom spacing.
        when (tripReportButtonState) {
            TripReportButtonState.VISIBLE -> {
                Cell(
                    modifier = Modifier.height(70.dp),
                    mainPart = CellCenter.SimpleText(
                        text = stringResource(R.string.order_history_trip_report),
                        style = CellCenter.TextStyle.Subtitle1,
                        textColor = CogniviaTheme.ubColors.text.primary,
                    ),
                    rightPart = CellTrailing.Icon(
                        iconId = R.drawable.ic_arrow_right,
                        iconColor = CogniviaTheme.ubColors.icon.secondary,
                    ),
                    backgroundColor = CogniviaTheme.ubColors.background.secondary,
                    onClick = onTripReportButtonClick,
                )
                // The large bottom gap after the report cell leaves space at the end of the
                // content.
                Spacer(Modifier.height(CogniviaTheme.ubDesignSystem.sizes.large))
            }
            TripReportButtonState.LOADING -> {
                Cell(
                    modifier = Modifier.height(70.dp),
                    mainPart = CellCenter.SimpleText(
                        text = stringResource(R.string.order_history_trip_report),
                        style = CellCenter.TextStyle.Subtitle1,
                        textColor = CogniviaTheme.ubColors.text.primary,
                    ),
                    rightPart = CellTrailing.Spinner(true),
                    backgroundColor = CogniviaTheme.ubColors.background.secondary,
                )
                Spacer(Modifier.height(CogniviaTheme.ubDesignSystem.sizes.large))
            }
            TripReportButtonState.GONE -> {}
        }
    }
}
