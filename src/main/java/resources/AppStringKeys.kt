package resources

/**
 * String ids that the subscription screens read by key, each the id of the resource of that name.
 */
object AppStringKeys {
    val SUBSCRIPTION_SELECTION_TITLE = R.string.subscription_selection_title
    val SUBSCRIPTION_SUBSCRIBE_FROM = R.string.subscription_subscribe_from
    val CONTINUE_TO_PURCHASE = R.string.continue_to_purchase
    val NEW_SUBSCRIPTION_AVAILABLE_DIALOG_TITLE = R.string.new_subscription_available_dialog_title
    val NEW_SUBSCRIPTION_AVAILABLE_DIALOG_TEXT = R.string.new_subscription_available_dialog_text
    val RENT_START_OK = R.string.rent_start_ok
}
