package resources

/**
 * Icon drawable ids read by name. The warning cell's placeholder is the warning icon.
 */
object IconRes {
    val warningPlaceholder = R.drawable.icon_warning
}
