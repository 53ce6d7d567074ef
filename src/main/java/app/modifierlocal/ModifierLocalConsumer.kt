/*
 * Marks elements whose nodes ModifierLocalManager notifies when a key they read changes.
 */
package app.modifierlocal

import androidx.compose.ui.Modifier

public interface ModifierLocalConsumer : Modifier.Element {
    public fun onModifierLocalScope(scope: ModifierLocalScope)
}
