package res

/**
 * String ids read by name, each the id of the resource of that name.
 */
object Strings {
    val scanCardTitle = R.string.scanCardTitle
}
