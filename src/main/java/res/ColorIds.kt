package res

/**
 * Colour resource ids read by name, each the id of the resource of that name.
 */
object ColorIds {
    val contactMissing = R.color.contactMissing
    val contactValue = R.color.contactValue
}
