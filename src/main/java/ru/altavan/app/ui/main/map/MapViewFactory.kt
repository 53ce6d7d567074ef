/*
 * Creates the map screen view from the activity's coordinator layout, its support fragment manager
 * and its lifecycle scope. The coordinator lookup requires the activity's content view to be set
 * before the view is first requested.
 */
package ru.altavan.app.ui.main.map

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.altavan.app.R

internal class MapViewFactory(private val activity: AppCompatActivity) : (Scope, ParametersHolder) -> MapContract.View {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): MapContract.View = MapView(
        activity.findViewById<CoordinatorLayout>(R.id.coordinator),
        activity.supportFragmentManager,
        activity.lifecycleScope
    )

}
