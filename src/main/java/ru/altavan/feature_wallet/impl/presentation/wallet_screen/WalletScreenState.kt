package ru.altavan.feature_wallet.impl.presentation.wallet_screen

import app.subscription4.PaymentMethod
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.entity.OperationView
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.entity.PixPayment

/**
 * The wallet screen: the balance with its burning bonuses, up to three pending Pix payments, the
 * currency chips and the paged operation history.
 *
 * currentPage is the next page to request, totalPages the count from the last page received;
 * selectedCurrency is the chip that filters the history, null for all.
 */
data class WalletScreenState(
    val chips: List<String> = emptyList(),
    val selectedCurrency: String? = null,
    val balance: String = "",
    val balanceLoading: Boolean = false,
    val burnDates: List<BurningBonus> = emptyList(),
    val burningBonuses: String = "",
    val commonBurnDate: String = "",
    val operations: OperationsState = OperationsState.Idle,
    val currentPage: Int = 1,
    val totalPages: Int = 1,
    val isLoading: Boolean = false,
    val paymentMethods: List<PaymentMethod> = emptyList(),
    val firstPayment: PixPayment? = null,
    val secondPayment: PixPayment? = null,
    val thirdPayment: PixPayment? = null,
) {
    /** An amount of bonuses and the date it burns, both ready to show. */
    data class BurningBonus(
        val amount: String,
        val date: String,
    )

    /** Idle until the first page arrives; Empty when the first page has no operations. */
    sealed class OperationsState {
        data object Idle : OperationsState()
        data object Empty : OperationsState()
        data class Loaded(val list: List<OperationView>) : OperationsState()
    }
}
