package yy

/**
 * Navigation graph ids read by name, each the id of the resource of that name.
 */
object NavGraphIds {
    val navigation_graph = R.id.navigation_graph
}
