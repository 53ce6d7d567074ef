/*
 * Gathers string resource ids from the app's R class into one object for this package's views.
 * Each value is an Int id, and Context.getString or stringResource resolves it in the current
 * locale.
 */
package payment.ui2

import ru.altavan.app.R

/**
 * String ids read by name, each the id of the resource of that name.
 */
object StringRes {
    val amountError = R.string.amountError
    val cardTopUpBanner = R.string.cardTopUpBanner
    /**
     * card_number_error and the hint ids keep their snake_case resource names.
     */
    val card_number_error = R.string.card_number_error
    val dateAfterMaxError = R.string.dateAfterMaxError
    val dateBeforeMinError = R.string.dateBeforeMinError
    val dateEmptyError = R.string.dateEmptyError
    val dateInvalidError = R.string.dateInvalidError
    val date_hint = R.string.date_hint
    val email_hint = R.string.email_hint
    val limitExceededError = R.string.limitExceededError
    val loadingStateDescription = R.string.loadingStateDescription
    val maxAmountError = R.string.maxAmountError
    val minAmountError = R.string.minAmountError
    val password_hint = R.string.password_hint
    val time_hint = R.string.time_hint
    val urlExtraParams = R.string.urlExtraParams
    val urlParams = R.string.urlParams
}
