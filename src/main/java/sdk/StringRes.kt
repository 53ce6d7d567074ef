/*
 * Exposes the pay SDK's string resource ids under the resources' own names, so callers can pass
 * them to getString or stringResource without importing that R class. The values are ids only, and
 * the texts and their format arguments live in the string resources.
 */
package sdk

import ru.telvolin.paysdk.R

/**
 * String ids read by name, each the id of the resource of that name.
 */
object StringRes {
    /**
     * Short names are kept exactly as the resources have them; each maps to the resource of the
     * same name.
     */
    val p2 = R.string.p2
    val q2 = R.string.q2
    val r2 = R.string.r2
    /**
     * The result_amount variants are separate resources, and the caller picks one for the result's
     * kind of payment.
     */
    val result_amount = R.string.result_amount
    val result_amount_cashback = R.string.result_amount_cashback
    val result_amount_sber_pay = R.string.result_amount_sber_pay
    val result_auto_payment_connected = R.string.result_auto_payment_connected
    val result_auto_payment_register_error = R.string.result_auto_payment_register_error
    val result_auto_payment_register_success = R.string.result_auto_payment_register_success
    val result_button_repeat = R.string.result_button_repeat
    val result_card_cashback_description = R.string.result_card_cashback_description
    val result_card_description = R.string.result_card_description
    val result_cashback_badge = R.string.result_cashback_badge
    val result_error_copied = R.string.result_error_copied
    val result_error_details = R.string.result_error_details
    val result_error_unknown = R.string.result_error_unknown
    val result_subscription_description = R.string.result_subscription_description
    val result_title_error = R.string.result_title_error
    val result_title_failed = R.string.result_title_failed
    val result_title_in_progress = R.string.result_title_in_progress
    val result_title_refill_lewis = R.string.result_title_refill_lewis
    val result_title_refill_lewis_failed = R.string.result_title_refill_lewis_failed
    val result_title_saved = R.string.result_title_saved
    val result_title_success = R.string.result_title_success
    val result_token_cashback_description = R.string.result_token_cashback_description
    val result_token_description = R.string.result_token_description
}
