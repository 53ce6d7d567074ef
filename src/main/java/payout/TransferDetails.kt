package payout

import s8.c_2

/**
 * The amount is held as text, not a number, and every field may be null.
 */
class TransferDetails(
    @c_2("amount")
    private val amount: String? = null,
    @c_2("direction")
    private val direction: String? = null,
    @c_2("isNextWithdrawalEnable")
    private val isNextWithdrawalEnable: Boolean? = null
)
