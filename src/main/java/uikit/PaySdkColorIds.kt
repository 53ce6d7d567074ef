package uikit

/**
 * Colour resource ids of the pay SDK UI kit read by name, each the id of the resource of that name.
 */
object PaySdkColorIds {
    val badgeGradient1 = R.color.badgeGradient1
    val badgeGradient2 = R.color.badgeGradient2
    val badgeGradient3 = R.color.badgeGradient3
    val badgeGradient4 = R.color.badgeGradient4
    val dividerBackground = R.color.dividerBackground
}
