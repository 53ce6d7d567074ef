/*
 * Shows the start ride and activation bottom sheets by adding them as fragments to the given
 * FragmentManager, both into the container whose id is the injected settings' percentage value.
 */
package startride

import androidx.fragment.app.FragmentManager
import configuration.api.FlagrSettings
import ru.altavan.feature_new_start_ride.api.entity.ActivationArgument
import ru.altavan.feature_new_start_ride.api.entity.StartRideArgument
import ru.altavan.feature_new_start_ride.impl.presentation.screens.activation.ActivationBottomSheet
import ru.altavan.feature_new_start_ride.impl.presentation.screens.start.StartRideBottomSheet
import router.StartRideRouter

class StartRideNavigator(private val configurationRepository: FlagrSettings) : StartRideRouter {

    override fun showStartRideSheet(
        fragmentManager: FragmentManager,
        argument: StartRideArgument
    ) {
        // add places the sheet in the view whose id equals percentage. commit only schedules the
        // transaction, so the sheet appears on a later main-thread pass, and committing after the
        // manager has saved its state throws IllegalStateException.
        val transaction = fragmentManager.beginTransaction()
        transaction.add(
            configurationRepository.percentage,
            StartRideBottomSheet.newInstance(argument)
        ).commit()
    }

    override fun showActivationSheet(
        fragmentManager: FragmentManager,
        argument: ActivationArgument
    ) {
        val transaction = fragmentManager.beginTransaction()
        // This follows the same add and commit steps. add does not remove a sheet already in that
        // container, so showing both sheets leaves both attached.
        transaction.add(
            configurationRepository.percentage,
            ActivationBottomSheet.newInstance(argument)
        ).commit()
    }
}
