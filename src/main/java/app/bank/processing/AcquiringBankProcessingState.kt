/*
 * Immutable processing state pairing the screen phase with the bank provider; defaults are app
 * opening and SBER_PAY.
 */
package app.bank.processing

import payment.acquiring.AcquiringBankProvider

internal data class AcquiringBankProcessingState(
    val screenState: AcquiringBankScreenState = AcquiringBankScreenState.BANK_APP_OPENING,
    val acquiringBankType: AcquiringBankProvider = AcquiringBankProvider.SBER_PAY
)
