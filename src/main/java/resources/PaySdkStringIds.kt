package resources

/**
 * String ids of the pay SDK UI kit read by name, each the id of the resource of that name.
 */
object PaySdkStringIds {
    val cashbackApplied = R.string.cashbackApplied
}
