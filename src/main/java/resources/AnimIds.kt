package resources

/**
 * Animation ids read by name, each the id of the resource of that name.
 */
object AnimIds {
    val exit = R.anim.exit
}
