package resources

/**
 * Text appearance style ids read by name, each the id of the resource of that name.
 */
object TextStyleIds {
    val amountCurrent = R.style.amountCurrent
    val amountInitial = R.style.amountInitial
    val hintAccent = R.style.hintAccent
    val hintRegular = R.style.hintRegular
}
