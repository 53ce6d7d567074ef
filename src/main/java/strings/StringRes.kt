package strings

import ru.altavan.app.R

/**
 * String ids read by name, each the id of the resource of that name.
 */
object StringRes {
    val ERROR_CODE = R.string.ERROR_CODE
    val ERROR_TIME = R.string.ERROR_TIME
    val SESSION_ID = R.string.SESSION_ID
    val alternativeButtonText = R.string.alternativeButtonText
    val defaultMessage = R.string.defaultMessage
    val dialog_button_change_payment_tool = R.string.dialog_button_change_payment_tool
    val dialog_button_close = R.string.dialog_button_close
    val dialog_button_none = R.string.dialog_button_none
    val emptyList = R.string.emptyList
    val emptyListWithAlternative = R.string.emptyListWithAlternative
}
