package sdk

import ru.telvolin.paysdk.R

/**
 * Drawable ids read by name, each the id of the resource of that name.
 */
object ResId {
    val ic_auto_payment = R.drawable.ic_auto_payment
    val ic_cashback = R.drawable.ic_cashback
    val ic_result_error = R.drawable.ic_result_error
    val ic_result_in_progress = R.drawable.ic_result_in_progress
    val ic_result_success = R.drawable.ic_result_success
}
