package uikit

/**
 * Colour resource ids read by name, each the id of the resource of that name.
 */
object ColorRes {
    val badgeBackground = R.color.badgeBackground
}
