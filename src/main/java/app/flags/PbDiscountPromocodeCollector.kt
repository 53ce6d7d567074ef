package app.flags

import Mh.g_2
import R2.f_2
import R2.i_2

internal class PbDiscountPromocodeCollector(
    private val collector: g_2<String?>,
) : g_2<f_2> {
    /**
     * Uses the same name as SelectedPbDiscountPromocodeSetter, so it reads back what that setter
     * writes.
     */
    override suspend fun emit(value: f_2) {
        collector.emit(
            value.b(i_2.g("SELECTED_PB_DISCOUNT_PROMOCODE")),
        )
    }
}
