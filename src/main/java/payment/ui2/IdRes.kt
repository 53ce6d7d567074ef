/*
 * Gathers view ids from the app's R class into one object for this package's views. Each value is
 * an Int id used with findViewById on a view inflated from one of the LayoutRes layouts. The
 * lookup returns null when that view tree has no such id.
 */
package payment.ui2

import ru.altavan.app.R

/**
 * View ids read by name, each the id of the resource of that name.
 */
object IdRes {
    val amountEditText = R.id.amountEditText
    /**
     * Resource ids are typed, so IdRes.amountText and ColorRes.amountText share a name but are
     * different ids. The same holds for linkText in both objects.
     */
    val amountText = R.id.amountText
    val billEditText = R.id.billEditText
    val bottomText = R.id.bottomText
    val buttonText = R.id.buttonText
    val calendarIcon = R.id.calendarIcon
    val clearButton = R.id.clearButton
    val clearIcon = R.id.clearIcon
    /**
     * The contactsInput ids carry a prefix, which keeps them distinct from the unprefixed
     * clearButton, errorIcon and progressBar ids.
     */
    val contactsInputBottomText = R.id.contactsInputBottomText
    val contactsInputClearButton = R.id.contactsInputClearButton
    val contactsInputErrorIcon = R.id.contactsInputErrorIcon
    val contactsInputField = R.id.contactsInputField
    val contactsInputPhoneLabel = R.id.contactsInputPhoneLabel
    val contactsInputProgressBar = R.id.contactsInputProgressBar
    val contactsInputTopText = R.id.contactsInputTopText
    val contactsInputUnderline = R.id.contactsInputUnderline
    val dateEditText = R.id.dateEditText
    val divider = R.id.divider
    val emailEditText = R.id.emailEditText
    val endScrollHint = R.id.endScrollHint
    val errorIcon = R.id.errorIcon
    val firstSlice = R.id.firstSlice
    val helpImage = R.id.helpImage
    val iconButton = R.id.iconButton
    /**
     * The card input ids keep their snake_case resource names, for example image_card_brand and
     * text_card_number_error.
     */
    val image_card_brand = R.id.image_card_brand
    val image_card_number_clear = R.id.image_card_number_clear
    val image_card_number_error = R.id.image_card_number_error
    val image_cvc_hint = R.id.image_cvc_hint
    val image_cvc_info = R.id.image_cvc_info
    val image_cvc_visibility = R.id.image_cvc_visibility
    val image_date_clear = R.id.image_date_clear
    val image_date_error = R.id.image_date_error
    val image_scan = R.id.image_scan
    val infoButton = R.id.infoButton
    val input_card_number = R.id.input_card_number
    val input_cvc = R.id.input_cvc
    val input_expire_date = R.id.input_expire_date
    val labelText = R.id.labelText
    val linkText = R.id.linkText
    val paymentToolCardTitle = R.id.paymentToolCardTitle
    val paymentToolCell = R.id.paymentToolCell
    val paymentToolContainer = R.id.paymentToolContainer
    val paymentToolHint = R.id.paymentToolHint
    val progressBar = R.id.progressBar
    val promisedPaymentOpenButton = R.id.promisedPaymentOpenButton
    val promisedPaymentTitle = R.id.promisedPaymentTitle
    val recyclerView = R.id.recyclerView
    val searchClearHint = R.id.searchClearHint
    val searchEditText = R.id.searchEditText
    val searchIcon = R.id.searchIcon
    val startScrollHint = R.id.startScrollHint
    val text_card_number_error = R.id.text_card_number_error
    val text_cvc_error = R.id.text_cvc_error
    val text_date_error = R.id.text_date_error
    /**
     * title is a generic id. If one view tree holds two views with it, findViewById returns the
     * first one met in a depth-first walk.
     */
    val title = R.id.title
    val topText = R.id.topText
    val validIcon = R.id.validIcon
}
