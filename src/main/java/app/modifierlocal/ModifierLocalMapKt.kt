/*
 * Returns the shared EmptyLocalMap singleton as the empty map.
 */
package app.modifierlocal

public fun emptyModifierLocalMap(): ModifierLocalMap {
    return EmptyLocalMap
}
