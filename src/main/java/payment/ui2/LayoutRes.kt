/*
 * Gathers layout resource ids from the app's R class into one object for this package's views.
 * Each is an Int passed to LayoutInflater.inflate or setContentView.
 */
package payment.ui2

import ru.altavan.app.R

/**
 * Layout ids read by name, each the id of the resource of that name.
 */
object LayoutRes {
    val amountInputView = R.layout.amount_input_view
    val billInputView = R.layout.bill_input_view
    val collapsibleListView = R.layout.collapsible_list_view
    val contactsInput = R.layout.contacts_input
    val dateInputView = R.layout.date_input_view
    val emailInputView = R.layout.email_input_view
    val iconButtonView = R.layout.icon_button_view
    val itemAmount = R.layout.item_amount
    val linkTextView = R.layout.link_text_view
    val paymentToolView = R.layout.payment_tool_view
    /**
     * This one keeps its prefixed snake_case resource name as the property name.
     */
    val paysdkuikit_item_prepared_list = R.layout.paysdkuikit_item_prepared_list
    val promisedPayment = R.layout.promised_payment
    val search = R.layout.search
    val view_input_card = R.layout.view_input_card
}
