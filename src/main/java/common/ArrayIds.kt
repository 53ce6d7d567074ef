package common

/**
 * String array ids read by name, each the id of the resource of that name.
 */
object ArrayIds {
    val mtsPolicies = R.array.mtsPolicies
}
