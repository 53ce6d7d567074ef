/*
 * The concrete, publicly constructible ModifierLocal that modifierLocalOf builds.
 */
package app.modifierlocal

public class ProvidableModifierLocal<T>(defaultFactory: () -> T) : ModifierLocal<T>(defaultFactory)
