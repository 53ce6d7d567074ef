package resources

/**
 * Layout ids read by name, each the id of the resource of that name.
 */
object Layouts {
    val emptyView = R.layout.empty_view
    val otpInputView = R.layout.otp_code_input_view
    val phoneInputView = R.layout.phone_input_view
    val selectField = R.layout.select_field
    val ypay_fragment_payment_result = R.layout.ypay_fragment_payment_result
}
