/*
 * Screen state holding a single string identifier, sollaTraId.
 */
package prinerix

data class PrineRixState(
    val sollaTraId: String
)
