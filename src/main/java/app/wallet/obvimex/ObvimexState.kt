/*
 * Immutable state holding an optional operation view and a QR-data flag, which default to null and
 * false.
 */
package app.wallet.obvimex

import ru.altavan.feature_wallet.impl.presentation.wallet_screen.entity.OperationView

data class ObvimexState(
    val operationView: OperationView? = null,
    val isQrDataAvailable: Boolean = false,
)
