/*
 * Supplies the Koin definition for the active-ride sheet router, built only from the hosting
 * activity. The scope and parameters are ignored, so every router it makes wraps the same activity
 * given to the factory.
 */
package ru.altavan.app.ui.main.map

import androidx.appcompat.app.AppCompatActivity
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.altavan.app.ui.main.map.activeRide.persistentBottomSheet.ActiveRidePersistentBottomSheetContract
import ru.altavan.app.ui.main.map.activeRide.persistentBottomSheet.ActiveRidePersistentBottomSheetRouterImpl

internal class ActiveRideSheetRouterFactory(private val activity: AppCompatActivity) : (Scope, ParametersHolder) -> ActiveRidePersistentBottomSheetContract.Router {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ActiveRidePersistentBottomSheetContract.Router = ActiveRidePersistentBottomSheetRouterImpl(
        activity
    )

}
