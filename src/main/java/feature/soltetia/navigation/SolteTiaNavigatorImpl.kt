/*
 * Opens the SolteTia screens by running fragment transactions on a FragmentManager supplied by the
 * caller. Each transaction targets the container id read from the injected FlagrSettings. The
 * start screen replaces the container's content and goes on the back stack. The main, init and
 * help screens are added on top with no tag and no back-stack entry. Each method uses commit,
 * which runs asynchronously, so the fragment is not yet attached when the call returns.
 */
package feature.soltetia.navigation

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import configuration.api.FlagrSettings
import ride.start2.RideNavigator
import ru.altavan.feature_daily_pass.impl.presentation.screens.chooseCity.ChooseCityBottomSheet
import ru.altavan.feature_daily_pass.impl.presentation.screens.container.SolteTiaContainerFragment
import ru.altavan.feature_daily_pass.impl.presentation.screens.quabeZa.QuabeZaBottomSheet
import ru.altavan.feature_daily_pass.impl.presentation.screens.status.SolteTiaStatusBottomSheet

class SolteTiaNavigatorImpl(
    private val configurationRepository: FlagrSettings,
) : RideNavigator {
    override fun showStartScreen(
        fragmentManager: FragmentManager,
        isStartedFromPromotion: Boolean,
        cityId: String?,
    ) {
        // The entry type is passed on as a plain string. For example, isStartedFromPromotion =
        // true yields STARTED_FROM_PROMOTION.
        val screenEntryType = if (isStartedFromPromotion) {
            "STARTED_FROM_PROMOTION"
        } else {
            "STARTED_FROM_VEHICLE"
        }

        val fragment = SolteTiaContainerFragment.newInstance(screenEntryType, cityId)
        // Because of addToBackStack, pressing back reverses the replace and restores the previous
        // fragment in the container.
        fragmentManager
            .beginTransaction()
            .replace(
                configurationRepository.percentage,
                fragment
            )
            .addToBackStack(null)
            .commit()
    }

    override fun showMainScreen(fragmentManager: FragmentManager) {
        fragmentManager.beginTransaction()
            .add(
                configurationRepository.percentage,
                QuabeZaBottomSheet(),
                null,
            )
            .commit()
    }

    override fun showInitScreen(fragmentManager: FragmentManager, initId: String?) {
        val fragment: Fragment = ChooseCityBottomSheet()
        // When initId is null, bundleOf still stores the key, with a null value, rather than
        // leaving it out.
        fragment.arguments = bundleOf("ru.altavan.key.city_init_id" to initId)
        fragmentManager.beginTransaction()
            .add(
                configurationRepository.percentage,
                fragment,
                null,
            )
            .commit()
    }

    /**
     * Like the main screen, this sheet is only added, never replaced, so each repeated call puts
     * another instance on top.
     */
    override fun showHelpScreen(fragmentManager: FragmentManager) {
        fragmentManager.beginTransaction()
            .add(
                configurationRepository.percentage,
                SolteTiaStatusBottomSheet(),
                null,
            )
            .commit()
    }
}
