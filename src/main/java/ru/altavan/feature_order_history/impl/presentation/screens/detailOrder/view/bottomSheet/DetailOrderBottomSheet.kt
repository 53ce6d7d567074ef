/*
 * Non-modal, hideable bottom sheet that shows one order's details through a Compose screen.
 * newInstance puts the order id and type into the fragment arguments. Lazy properties read them
 * back and hand them to Koin as parameters when the view model is first created. Once the view
 * exists, the peek heights are set from the window height.
 */
package ru.altavan.feature_order_history.impl.presentation.screens.detailOrder.view.bottomSheet

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import detailOrder.OrderDetailViewModel
import app.orderhistory.detailsheet.DetailOrderBottomSheetScreen
import app.datetime.dpToPxRounded
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.feature_order_history.api.entity.OrderType
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import androidx.compose.foundation.layout.ColumnScope
import ui.sheet2.topSpacing

internal class DetailOrderBottomSheet : DefaultBottomSheet(
    isModalSheet = false,
    isCloseButtonVisible = false,
    isHideable = true,
    isContentScrollInPriority = true,
) {
    /**
     * This is null if the arguments are missing or the value has another type, because the safe
     * cast never throws.
     */
    private val orderId by lazy { arguments?.get(ORDER_ID_KEY) as? String }
    private val orderType by lazy { arguments?.get(ORDER_TYPE_KEY) as? OrderType }

    /**
     * It is resolved lazily, so the arguments must already be set on first access, which
     * newInstance ensures.
     */
    private val viewModel by viewModel<OrderDetailViewModel> { parametersOf(orderId, orderType) }

    @Composable
    override fun ColumnScope.MainContent() {
        DetailOrderBottomSheetScreen(this@DetailOrderBottomSheet, viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The whole block is skipped when the fragment has no activity or window.
        activity?.window?.decorView?.height?.let { heightScreen ->
            val topSpacingPx = topSpacing.value.toInt().dpToPxRounded()

            val halfHeightPeeked = heightScreen / 2
            // For example, a 2000 px window with 50 px top spacing gives an initial peek of 1050
            // px, set without animation.
            setPeekHeightAnimated(halfHeightPeeked + topSpacingPx, animate = false)
            // This runs after the half-height call and sets the peek to the window height minus
            // PEEK_HEIGHT pixels.
            setPeekHeight(heightScreen - PEEK_HEIGHT)
        }
    }

    companion object {
        private val PEEK_HEIGHT = 100.dpToPxRounded()
        private const val ORDER_ID_KEY = "order_id"
        private const val ORDER_TYPE_KEY = "order_type"

        fun newInstance(orderId: String, orderType: OrderType): DetailOrderBottomSheet {
            return DetailOrderBottomSheet().apply {
                arguments = Bundle().apply {
                    putString(ORDER_ID_KEY, orderId)
                    putParcelable(ORDER_TYPE_KEY, orderType)
                }
            }
        }
    }
}
