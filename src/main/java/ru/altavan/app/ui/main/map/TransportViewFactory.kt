/*
 * Wraps the activity's coordinator layout in a TransportView. Like the other coordinator-based
 * views, it must be created after the layout holding R.id.coordinator is inflated.
 */
package ru.altavan.app.ui.main.map

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.altavan.app.R

internal class TransportViewFactory(private val activity: AppCompatActivity) : (Scope, ParametersHolder) -> TransportContract.View {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): TransportContract.View = TransportView(
        activity.findViewById<CoordinatorLayout>(R.id.coordinator)
    )

}
