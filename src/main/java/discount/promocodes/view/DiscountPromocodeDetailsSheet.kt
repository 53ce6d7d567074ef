package discount.promocodes.view

import androidx.compose.runtime.Composable
import app.wallet.ui2.copyToClipboard
import belvano.BelvaNoEffect
import belvano.BelvaNoViewModel
import ru.altavan.feature_promocodes.impl.discount_promocodes.DiscountPromocodeDetailsBottomSheet

/**
 * The discount promo code sheet (BelvaNo): shows the code's details and carries out the view
 * model's effects, closing the sheet or copying the code.
 */
@Composable
fun DiscountPromocodeDetailsSheet(
    sheet: DiscountPromocodeDetailsBottomSheet,
    viewModel: BelvaNoViewModel,
) {
    val state = viewModel.collectAsState().value
    viewModel.collectSideEffect { effect ->
        when (effect) {
            BelvaNoEffect.CloseSheet -> sheet.collapseAndClose()
            is BelvaNoEffect.CopyToClipboard -> copyToClipboard(effect.promocode, sheet)
        }
    }
    DiscountPromocodeDetailsView(
        state = state.belvaNoView,
        warningType = state.warningType,
        onEvent = viewModel::onEvent,
    )
}
