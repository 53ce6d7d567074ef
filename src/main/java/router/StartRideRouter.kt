package router

import androidx.fragment.app.FragmentManager
import ru.altavan.feature_new_start_ride.api.entity.ActivationArgument
import ru.altavan.feature_new_start_ride.api.entity.StartRideArgument

/**
 * Opens the start-ride and activation sheets (StartRideNavigator).
 */
interface StartRideRouter {

    fun showStartRideSheet(fragmentManager: FragmentManager, argument: StartRideArgument)

    // The other names the screens open the same sheet by
    fun showStartRide(fragmentManager: FragmentManager, argument: StartRideArgument) = showStartRideSheet(fragmentManager, argument)
    fun open(fragmentManager: FragmentManager, argument: StartRideArgument) = showStartRideSheet(fragmentManager, argument)

    fun showActivationSheet(fragmentManager: FragmentManager, argument: ActivationArgument)
}
