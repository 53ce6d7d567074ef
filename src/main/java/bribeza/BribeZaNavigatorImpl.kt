/*
 * Opens the BribeZa screen by putting a new BribeZaFragment, built from the given argument, into a
 * container of the supplied FragmentManager.
 */
package bribeza

import androidx.fragment.app.FragmentManager
import app.biometric.BiometricConnectNavigator
import configuration.api.FlagrSettings
import ru.altavan.feature_connect_biometric.api.BribeZaArgument
import ru.altavan.feature_connect_biometric.impl.presentation.BribeZaFragment

class BribeZaNavigatorImpl(private val configurationRepository: FlagrSettings) : BiometricConnectNavigator {
    override fun showBribeZa(
        fragmentManager: FragmentManager,
        bribeZaArgument: BribeZaArgument
    ) {
        val fragment = BribeZaFragment.newInstance(bribeZaArgument)
        // The container id is the injected settings' percentage value, and addToBackStack(null)
        // lets a back press undo this replace.
        fragmentManager
            .beginTransaction()
            .replace(configurationRepository.percentage, fragment)
            .addToBackStack(null)
            .commit()
    }
}
