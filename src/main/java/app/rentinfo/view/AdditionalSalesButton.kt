/*
 * Shows a discount offer button for the first tariff, but only when that tariff has a positive
 * discount and the subscription status is one of two offer states. Each state picks a different
 * button style and a different click event. In every other case the composable emits nothing.
 */
package app.rentinfo.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.resources2.ResourceIds
import ru.altavan.feature_pb_rent_start.impl.presentation.info.InfoEvent
import ru.altavan.feature_pb_rent_start.impl.presentation.info.SollaTraState as ViewState

@Composable
internal fun AdditionalSalesButton(
    modifier: Modifier,
    state: ViewState,
    onEvent: (InfoEvent) -> Unit
) {
    // Only the first tariff is considered, and an empty list renders nothing.
    val tariff = state.tariffList.getOrNull(0) ?: return
    if (tariff.discount == null) return
    // A zero or negative discount also hides the button, so the !! below always sees a positive
    // value.
    if ((tariff.discount ?: 0) <= 0) return

    when (state.subscriptionStatus) {
        ViewState.SubscriptionStatus.PlusAvailable -> {
            // For a discount of 15 and a period of "Month", the format receives 15 and "month".
            val discountText = stringResource(
                ResourceIds.additionalSalesDiscount,
                tariff.discount!!,
                tariff.period.lowercase()
            )
            PlusPbButton(
                modifier = modifier,
                text = discountText,
                onClick = { onEvent(InfoEvent.OnTakePlusClick) }
            )
        }

        ViewState.SubscriptionStatus.MtsAvailable -> {
            val discountText = stringResource(
                ResourceIds.additionalSalesDiscount,
                tariff.discount!!,
                tariff.period.lowercase()
            )
            PromotionButton(
                modifier = modifier,
                text = discountText,
                onClick = { onEvent(InfoEvent.OnTakePremiumClick) }
            )
        }

        else -> Unit // Не показываем кнопку для других статусов
    }
}
