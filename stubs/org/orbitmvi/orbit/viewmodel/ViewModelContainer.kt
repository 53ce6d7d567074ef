// Stand-in for Orbit MVI 8 orbit-viewmodel (org.orbitmvi.orbit.viewmodel.container): a container in viewModelScope.
package org.orbitmvi.orbit.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.container as scopeContainer
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax

/** A container whose intents run in viewModelScope, so they end when the ViewModel is cleared. */
fun <STATE : Any, SIDE_EFFECT : Any> ViewModel.container(
    initialState: STATE,
    onCreate: (suspend SimpleSyntax<STATE, SIDE_EFFECT>.() -> Unit)? = null
): Container<STATE, SIDE_EFFECT> = viewModelScope.scopeContainer(initialState, onCreate)
