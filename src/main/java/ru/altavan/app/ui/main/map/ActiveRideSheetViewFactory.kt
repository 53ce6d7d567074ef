/*
 * Creates the active-ride sheet view around the activity's coordinator layout. The layout is
 * looked up by id at creation time, so the view can only be built after the activity's content
 * view containing R.id.coordinator has been set.
 */
package ru.altavan.app.ui.main.map

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.altavan.app.R
import ru.altavan.app.ui.main.map.activeRide.persistentBottomSheet.ActiveRidePersistentBottomSheetContract
import ru.altavan.app.ui.main.map.activeRide.persistentBottomSheet.ActiveRidePersistentBottomSheetView

internal class ActiveRideSheetViewFactory(private val activity: AppCompatActivity) : (Scope, ParametersHolder) -> ActiveRidePersistentBottomSheetContract.View {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ActiveRidePersistentBottomSheetContract.View = ActiveRidePersistentBottomSheetView(
        activity.findViewById<CoordinatorLayout>(R.id.coordinator),
        activity
    )

}
