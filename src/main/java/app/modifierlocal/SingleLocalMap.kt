/*
 * A map holding exactly one entry, which setElement can replace; keys are matched by identity, and
 * get fails its check for any key other than the entry's.
 */
package app.modifierlocal

import checks.failCheck

public class SingleLocalMap(
    private var element: ModifierLocalEntry<*>
) : ModifierLocalMap() {
    fun setElement(element: ModifierLocalEntry<*>) {
        this.element = element
    }

    override fun contains(key: ModifierLocal<*>): Boolean {
        return key === this.element.key
    }

    override fun <T> get(key: ModifierLocal<T>): T? {
        if (key !== this.element.key) {
            failCheck("Check failed.")
        }
        @Suppress("UNCHECKED_CAST")
        return this.element.value as T
    }
}
