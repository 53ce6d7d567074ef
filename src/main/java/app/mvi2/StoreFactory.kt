/*
 * Builds a state container for a ViewModel on its viewModelScope, so the container's coroutines
 * are cancelled when the ViewModel is cleared; settings and the optional onCreate block pass
 * through unchanged.
 */
package app.mvi2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import container.Container
import container.ContainerSettingsBuilder
import container.container
import syntax.StateScope

fun <STATE : Any, SIDE_EFFECT : Any> ViewModel.createStore(
    initialState: STATE,
    buildSettings: ContainerSettingsBuilder.() -> Unit = {},
    onCreate: (suspend StateScope<STATE, SIDE_EFFECT>.() -> Unit)? = null
): Container<STATE, SIDE_EFFECT> {
    return container(
        viewModelScope,
        initialState = initialState,
        buildSettings = buildSettings,
        onCreate = onCreate,
    )
}
