/*
 * Exposes the activity's lifecycle coroutine scope as a Koin definition so other definitions can
 * inject it. Work launched in this scope is cancelled when the activity is destroyed.
 */
package ru.altavan.app.ui.main.map

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class LifecycleScopeFactory(private val activity: AppCompatActivity) : (Scope, ParametersHolder) -> LifecycleCoroutineScope {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): LifecycleCoroutineScope = activity.lifecycleScope

}
