package resources

/**
 * Icon drawable ids read by name. The warning cell's placeholder is the warning icon.
 */
object IconRes {
    val warningPlaceholder = R.drawable.icon_warning
    val amountIcon = R.drawable.cashback_amount_icon
    val disabledIcon = R.drawable.cashback_unavailable_icon
}
