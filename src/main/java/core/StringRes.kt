package core

import ru.telvolin.paysdk.R

/**
 * String ids read by name, each the id of the resource of that name.
 */
object StringRes {
    val pay_sdk_auth_authorized_subtitle = R.string.pay_sdk_auth_authorized_subtitle
    val pay_sdk_auth_authorized_title = R.string.pay_sdk_auth_authorized_title
    val snackbarAction = R.string.snackbarAction
}
