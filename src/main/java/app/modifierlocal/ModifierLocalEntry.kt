/*
 * A modifier element that pairs one providable key with the value it provides.
 */
package app.modifierlocal

import androidx.compose.ui.Modifier

public interface ModifierLocalEntry<T> : Modifier.Element {
    public val key: ProvidableModifierLocal<T>

    public val value: T
}
