package resources

/**
 * Colour resource ids read by name, each the id of the resource of that name.
 */
object ColorIds {
    val amountInitial = R.color.amountInitial
    val headerBackground = R.color.headerBackground
    val hintEndDefault = R.color.hintEndDefault
    val labelTextNoSubscription = R.color.labelTextNoSubscription
    val labelTextSubscribed = R.color.labelTextSubscribed
    val topBarBackground = R.color.topBarBackground
    val unfrozenBannerDescription = R.color.unfrozenBannerDescription
}
