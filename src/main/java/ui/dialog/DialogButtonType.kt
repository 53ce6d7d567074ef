/*
 * Lists the dialog button kinds, each tied to a string resource id for its label.
 */
package ui.dialog

import strings.StringRes

enum class DialogButtonType(
    val buttonTextResId: Int
) {

    CLOSE(StringRes.dialog_button_close),

    CHANGE_PAYMENT_TOOL(StringRes.dialog_button_change_payment_tool),

    NONE(StringRes.dialog_button_none)

}
