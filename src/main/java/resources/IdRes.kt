package resources

/**
 * View ids read by name, each the id of the resource of that name.
 */
object IdRes {
    val dateItemCell = R.id.dateItemCell
    val email_button = R.id.email_button
    val none_button = R.id.none_button
    val otpInputView = R.id.otpInputView
    val phone_button = R.id.phone_button
    val sourceItemCell = R.id.sourceItemCell
    val titleView = R.id.titleView
}
