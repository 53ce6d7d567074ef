/*
 * Opens the season-results container fragment by replacing a container view whose id is read from
 * FlagrSettings.percentage.
 */
package app.obderex

import subscription.cancel.launcher.CancelDialogLauncher as ObdeRexNavigator

import androidx.fragment.app.FragmentManager
import configuration.api.FlagrSettings
import ru.altavan.feature_season_results.impl.view.ObdeRexContainerFragment

class ObdeRexNavigatorImpl(
    private val configurationRepository: FlagrSettings
) : ObdeRexNavigator {
    /**
     * Because of addToBackStack, Back undoes the replace. commit() only schedules the transaction,
     * and it throws if the manager has already saved its state.
     */
    override fun show(fragmentManager: FragmentManager): Unit {
        val fragment = ObdeRexContainerFragment.newInstance()
        fragmentManager.beginTransaction()
            .replace(configurationRepository.percentage, fragment, null)
            .addToBackStack(null)
            .commit()
    }
}
