/*
 * Builds a ViewModel by resolving kClass from a KoinScope under an optional qualifier, handing the
 * scope a ViewModelParams that pairs the caller's parameter supplier with the CreationExtras of
 * this creation.
 */
package koin.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.keys.Key
import koin.core.scope.KoinScope
import params.ViewModelParams
import parameters.ParametersHolder
import kotlin.reflect.KClass

class ScopedViewModelFactory(
    private val kClass: KClass<out ViewModel>,
    private val scope: KoinScope,
    private val qualifier: Key?,
    private val params: (() -> ParametersHolder)?,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        val viewModelParams = ViewModelParams(params, extras)
        // modelClass is not consulted; the result is whatever the scope resolves for kClass, cast
        // unchecked to T.
        return scope.get(kClass, qualifier) { viewModelParams } as T
    }
}
