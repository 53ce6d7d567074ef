/*
 * Builds the end-of-rental receipt from a VelriRelEndSheetState: the charged line items, an
 * optional promo-code line, the total paid, a breakdown by payment source and an optional hold
 * notice. VelriRelEndView only reads the state and passes ready strings to the private
 * ReceiptItem. ReceiptItem lays out one title/value row and can put a subscription icon before the
 * value. No state is kept or changed here, and every amount reaches the screen as the string the
 * state already holds.
 */
package feature.pbrentend.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import app.ui.topbar.HorizontalDivider
import ru.altavan.feature_main_screen.pb_rent_end.api.entity.VelriRelOrderResult
import modifier2.testId
import theme.AppTheme

@Composable
internal fun VelriRelEndView(
    state: VelriRelEndSheetState,
) {
    Column(
        modifier = Modifier
            .padding(horizontal = AppTheme.dimens.spacings.s3)
            .testId(tag = "PowerbankOrderSummaryButton"),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(id = R.string.feature_main_screen_pbrentend_receipt),
            style = AppTheme.typography.bodyStrong,
            modifier = Modifier.padding(
                top = AppTheme.dimens.spacings.s1,
                bottom = AppTheme.dimens.spacings.s5,
            ),
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacings.s2),
        ) {
            // Only the withdrawal at index 0 receives state.subscriptionType, so at most one
            // subscription icon is drawn, beside the first line item. Every later row passes NONE
            // and shows no icon.
            state.withdrawals.forEachIndexed { index, withdrawal ->
                withdrawal.run {
                    ReceiptItem(
                        title = name,
                        value = value + quantity.takeIf {
                            quantity > 1
                        }?.let {
                            " x $it"
                        }.orEmpty(),
                        subscriptionType = if (index == 0) {
                            state.subscriptionType
                        } else {
                            VelriRelOrderResult.SubscriptionType.NONE
                        },
                    )
                }
            }

            // The promo row needs three things: the flag must be set, promoDiscount must be
            // non-null and promoCode must be non-null. If any one is missing, the row is skipped
            // without any placeholder.
            if (state.isPromoCodeUsed) {
                when {
                    state.promoDiscount == null -> Unit
                    else -> state.promoCode?.let { code ->
                        ReceiptItem(
                            title = stringResource(
                                id = R.string.feature_main_screen_pbrentend_promocode,
                                code,
                            ),
                            value = state.promoDiscount,
                        )
                    }
                }
            }
        }

        // SpaceBetween across the full width pins the paid label to the left edge and sumWithdrawn
        // to the right edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = AppTheme.dimens.spacings.s4),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                text = stringResource(id = R.string.feature_main_screen_pbrentend_paid_title),
                style = AppTheme.typography.bodyStrong,
            )
            Text(
                text = state.sumWithdrawn,
                style = AppTheme.typography.bodyStrong,
            )
        }

        HorizontalDivider()
        // Bonus is listed before card, and each appears only when its field is non-null. The card
        // lambda parameter is named title, but it holds the amount and is passed as value. If both
        // fields are null, the column is empty but its top padding below the divider remains.
        Column(
            modifier = Modifier.padding(top = AppTheme.dimens.spacings.s4),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacings.s2),
        ) {
            state.bonusWithdrawn?.let { bonus ->
                ReceiptItem(
                    title = stringResource(id = R.string.feature_main_screen_pbrentend_paid_bonus_title),
                    value = bonus,
                )
            }
            state.cardWithdrawn?.let { title ->
                ReceiptItem(
                    title = stringResource(id = R.string.feature_main_screen_pbrentend_paid_pbrentend_title),
                    value = title,
                )
            }
        }

        // The order of modifiers matters here. The first padding leaves a gap outside the tinted
        // shape, background then paints the shape, and the second padding insets the text inside
        // it. Swapping the two paddings would move the tint out to the outer edge.
        state.holdSum?.let { sum ->
            Text(
                text = stringResource(
                    id = R.string.feature_main_screen_pbrentend_hold_title,
                    sum,
                ),
                modifier = Modifier
                    .padding(top = AppTheme.dimens.spacings.s4)
                    .background(
                        color = AppTheme.colors.background.tertiary,
                        shape = AppTheme.shapes.borders.mediumShape
                    )
                    .padding(
                        horizontal = AppTheme.dimens.spacings.s1,
                        vertical = AppTheme.dimens.spacings.s2,
                    ),
            )
        }
    }
}

/**
 * subscriptionType defaults to NONE, so callers that omit it, such as the promo, bonus and card
 * rows, get a plain title/value row.
 */
@Composable
private fun ReceiptItem(
    title: String,
    value: String,
    subscriptionType: VelriRelOrderResult.SubscriptionType = VelriRelOrderResult.SubscriptionType.NONE,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With weight(1f, fill = false), the title takes only the width it needs, up to whatever
        // space the value row leaves. A long title is cut to one ellipsized line instead of
        // pushing the value off the row.
        Text(
            modifier = Modifier
                .weight(1f, fill = false)
                .padding(end = AppTheme.dimens.spacings.large),
            text = title,
            style = AppTheme.typography.body,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacings.small),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Of the two icon cases, the first sets a square size. The second fixes only the
            // height, so its width follows the image's own proportions.
            when (subscriptionType) {
                VelriRelOrderResult.SubscriptionType.MTS -> {
                    Image(
                        painter = painterResource(id = AppTheme.icons.answer.mts),
                        contentDescription = "",
                        modifier = Modifier.size(AppTheme.dimens.sizes.icon),
                    )
                }

                VelriRelOrderResult.SubscriptionType.PLUS -> {
                    Image(
                        painter = painterResource(id = AppTheme.icons.answer.upass),
                        contentDescription = "",
                        modifier = Modifier.height(AppTheme.dimens.sizes.icon),
                    )
                }

                VelriRelOrderResult.SubscriptionType.NONE -> {
                    // Do nothing
                }
            }
            Text(
                text = value,
                style = AppTheme.typography.body,
            )
        }
    }
}
