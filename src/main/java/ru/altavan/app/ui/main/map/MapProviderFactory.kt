/*
 * Builds the map provider from the Android context registered with Koin at startup, the activity
 * itself, the map interactor and the activity's lifecycle scope. The provider therefore holds both
 * that context and the activity.
 */
package ru.altavan.app.ui.main.map

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.altavan.app.ui.main.map.domain.MapInteractor

internal class MapProviderFactory(private val activity: AppCompatActivity) : (Scope, ParametersHolder) -> MapProvider {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): MapProvider = MapProviderImpl(
        scope.androidContext(),
        activity,
        scope.get<MapInteractor>(),
        activity.lifecycleScope
    )

}
