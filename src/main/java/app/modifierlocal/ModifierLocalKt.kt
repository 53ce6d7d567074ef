/*
 * Creates a providable key whose default value comes from the given factory.
 */
package app.modifierlocal

public fun <T> modifierLocalOf(defaultFactory: () -> T): ProvidableModifierLocal<T> {
    return ProvidableModifierLocal(defaultFactory)
}
