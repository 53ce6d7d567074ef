package app.payment.flow

import app.payment.method.OperationKind
import java.io.Serializable

/** The cashback choice of a payment: on or off, its direction and the amount withdrawn. */
data class CashbackFlow(
    val isCashbackOn: Boolean = false,
    val direction: OperationKind = OperationKind.NONE,
    val amount: Int = 0,
) : Serializable
