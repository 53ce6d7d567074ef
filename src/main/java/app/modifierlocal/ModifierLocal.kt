/*
 * Sealed key type that carries a factory for its default value.
 */
package app.modifierlocal

public sealed class ModifierLocal<T>(private val defaultFactory: () -> T)
