/*
 * Builds the two order detail tabs, info then price. remember has no keys, so recomposition
 * returns the same list.
 */
package app.ui.orderdetail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.resources2.R
import ru.altavan.core_ui.compose.entity.BaseTab

@Composable
internal fun rememberOrderDetailTabs(): List<BaseTab> = remember {
    listOf(
        BaseTab.CustomTab(
            "OrderDetailInfoTab",
            R.string.order_detail_info_tab,
        ),
        BaseTab.CustomTab(
            "OrderDetailPriceTab",
            R.string.order_detail_price_tab,
        ),
    )
}
