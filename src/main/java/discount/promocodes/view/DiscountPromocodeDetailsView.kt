/*
 * Lays out a promo code details sheet from a nullable view state. An outer box paints the screen
 * background with top-rounded corners and keeps content clear of the navigation bar. An inner
 * column stacks a top section (discount, ride counts, warning) over a bottom section (code,
 * amounts, date, flags). Close and copy taps both go to the single onEvent callback as distinct
 * events, and system bars are configured after the layout is emitted.
 */
package discount.promocodes.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.config.DesignSystem
import belvano.BelvaNoEvent
import belvano.DiscountPromocodeDetailsState
import ru.altavan.base_promocodes.api.BelvaNoView
import ui.compose.systemBarsConfiguration

@Composable
fun DiscountPromocodeDetailsView(
    state: BelvaNoView?,
    warningType: DiscountPromocodeDetailsState.WarningType?,
    onEvent: (BelvaNoEvent) -> Unit,
) {
    val designSystem = DesignSystem
    // Only the top corners are rounded
    val shape = RoundedCornerShape(
        topStart = designSystem.shapes.corners.large,
        topEnd = designSystem.shapes.corners.large,
    )

    // The same shape is passed to both the outer and inner backgrounds, so the two layers share
    // identical rounded top corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(designSystem.colors.background.screen, shape)
            .navigationBarsPadding(),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(designSystem.colors.background.sheet, shape),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(designSystem.shapes.spacing.large),
        ) {
            // With a null state every text argument becomes an empty string and both ride counts
            // become 0, so the sheet still composes, only with blank values.
            ContentTop(
                label = state?.discountPercentage.orEmpty(),
                unusedRides = state?.unusedRides ?: 0,
                amountRides = state?.amountRides ?: 0,
                warningType = warningType,
            )
            // Each == true comparison turns a missing state or a null flag into false. Close and
            // copy taps are mapped onto OnCloseClicked and OnCopyPromoClicked through the shared
            // onEvent.
            ContentBottom(
                promoCode = state?.promoCode.orEmpty(),
                unusedAmount = state?.unusedAmount.orEmpty(),
                totalAmount = state?.totalAmount.orEmpty(),
                rentLimitAmount = state?.rentLimitAmount.orEmpty(),
                expirationDate = state?.expirationDate.orEmpty(),
                isBurn = state?.isBurn == true,
                isTelsaTia = state?.isTelsaTia == true,
                isTransportPromo = state?.isTransportPromo == true,
                onClose = { onEvent(BelvaNoEvent.OnCloseClicked) },
                onCopy = { onEvent(BelvaNoEvent.OnCopyPromoClicked) },
            )
        }
    }

    // This call runs on every composition of this view, after the box has been emitted.
    systemBarsConfiguration()
}
