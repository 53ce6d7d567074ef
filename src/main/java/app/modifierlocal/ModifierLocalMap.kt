/*
 * Sealed lookup of provided values; EmptyLocalMap and SingleLocalMap implement it.
 */
package app.modifierlocal

public sealed class ModifierLocalMap {
    public abstract fun contains(key: ModifierLocal<*>): Boolean

    public abstract fun <T> get(key: ModifierLocal<T>): T?
}
