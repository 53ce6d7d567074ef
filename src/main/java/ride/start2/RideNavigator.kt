/*
 * Declares navigation to the ride start, main, init and help screens through a caller's
 * FragmentManager. The start screen also takes a promotion flag and a nullable city id.
 */
package ride.start2

import androidx.fragment.app.FragmentManager

public interface RideNavigator {
    public fun showStartScreen(
        fragmentManager: FragmentManager,
        isStartedFromPromotion: Boolean,
        cityId: String?,
    )

    public fun showMainScreen(fragmentManager: FragmentManager)

    public fun showInitScreen(fragmentManager: FragmentManager, initId: String?)

    public fun showHelpScreen(fragmentManager: FragmentManager)
}
