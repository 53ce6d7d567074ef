/*
 * Enumerates three states: Hidden, Expanded and PartiallyExpanded, in that ordinal order.
 */
package S0

enum class B2_2 {
    Hidden,
    Expanded,
    PartiallyExpanded
}
