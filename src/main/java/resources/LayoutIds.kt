package resources

/**
 * Layout ids read by name, each the id of the resource of that name.
 */
object LayoutIds {
    val dateItem = R.layout.date_item
    val otpFragment = R.layout.otp_fragment
    val sourceItem = R.layout.source_item
}
