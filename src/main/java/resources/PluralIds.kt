package resources

/**
 * Plural string ids read by name, each the id of the resource of that name.
 */
object PluralIds {
    val galsaro_discount = R.plurals.galsaro_discount
    val galsaro_promo = R.plurals.galsaro_promo
    val tripsRemained = R.plurals.tripsRemained
}
