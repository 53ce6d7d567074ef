package resources

/**
 * Drawable ids read by name, each the id of the resource of that name.
 */
object ResId {
    val accountPlaceholder = R.drawable.account_placeholder
    val billIcon = R.drawable.bill_icon
    val ic_new_card = R.drawable.ic_new_card
    val ic_payment_tool_placeholder = R.drawable.ic_payment_tool_placeholder
    val ic_promised_payment = R.drawable.ic_promised_payment
    val ic_promised_payment_action = R.drawable.ic_promised_payment_action
    val ic_sbp = R.drawable.ic_sbp
    val ic_sbp_token_badge = R.drawable.ic_sbp_token_badge
    val logoutIcon = R.drawable.logout_icon
    val phoneIcon = R.drawable.phone_icon
    val statusIcon = R.drawable.status_icon
}
