/*
 * Top-up state is either Empty, or Ready with a card title and an amount.
 */
package app.payment.model3

import java.math.BigDecimal

internal sealed class TopUpState {
    object Empty : TopUpState()
    class Ready(
        val titleCard: String,
        val topUpAmount: BigDecimal,
    ) : TopUpState()
}
