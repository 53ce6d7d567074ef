package app.flags

import R2.c_2
import R2.i_2

internal class SelectedPbDiscountPromocodeSetter(
    private val promocode: String?,
) {
    /**
     * A null promocode is passed through to the editor unchanged.
     */
    suspend operator fun invoke(
        editor: c_2,
    ) {
        editor.j(i_2.g("SELECTED_PB_DISCOUNT_PROMOCODE"), promocode)
    }
}
