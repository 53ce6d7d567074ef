package paysdkres

import ru.telvolin.paysdk.R

/**
 * String ids read by name, each the id of the resource of that name.
 */
object StringRes {
    val status_pay_main_message_template = R.string.status_pay_main_message_template
    val status_pay_message_template = R.string.status_pay_message_template
    val status_pay_secondary_message_template = R.string.status_pay_secondary_message_template
}
