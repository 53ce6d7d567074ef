package np

/**
 * Navigation graph ids read by name, each the id of the resource of that name.
 */
object NavigationIds {
    val returnVariantGraph = R.id.return_variant_graph
    val splitGraph = R.id.splitGraph
}
