/*
 * A map with no entries: contains is false for every key and get always throws.
 */
package app.modifierlocal

public object EmptyLocalMap : ModifierLocalMap() {
    public override fun contains(key: ModifierLocal<*>): Boolean {
        return false
    }

    public override fun <T> get(key: ModifierLocal<T>): T? {
        throw IllegalStateException("")
    }
}
