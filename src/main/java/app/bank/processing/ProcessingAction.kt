/*
 * Actions the bank processing screen accepts, from starting data collection and the timeout
 * countdown to retrying, closing and checking a new card. Card updates carry success, card type
 * and timeout reached.
 */
package app.bank.processing

internal sealed class ProcessingAction {

    data object SetProcessingState : ProcessingAction()

    data object StartDataCollecting : ProcessingAction()

    data object StartTimeoutCountdown : ProcessingAction()

    data class ProcessCardUpdate(
        val isSuccess: Boolean,
        val cardType: String,
        val isTimeOutReached: Boolean
    ) : ProcessingAction()

    data object TryBankProcessingAgain : ProcessingAction()

    data class CloseScreen(val isSuccessBinding: Boolean) : ProcessingAction()

    data object CheckNewCard : ProcessingAction()
}
