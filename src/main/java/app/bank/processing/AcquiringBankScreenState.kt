/*
 * Phases of the bank processing screen, with ordinary and timeout failures kept apart.
 */
package app.bank.processing

internal enum class AcquiringBankScreenState {
    BANK_APP_OPENING,

    PROCESSING,

    SUCCESS,

    FAIL,

    TIMEOUT_FAIL
}
