/*
 * Opens the country picker by replacing the fragment in a container with a new
 * CountryPickerFragment and adding that step to the back stack, so pressing back returns to the
 * previous screen.
 */
package countrypicker

import androidx.fragment.app.FragmentManager
import configuration.api.FlagrSettings
import cr.AdTrackingChecker.prepareTransaction
import navigation3.FragmentManagerCallback
import ru.altavan.feature_country_picker.impl.presentation.CountryPickerFragment

class CountryPickerNavigatorImpl(private val configurationRepository: FlagrSettings) :
    FragmentManagerCallback {
    override fun attachFragments(fragmentManager: FragmentManager) {
        val transaction = fragmentManager.beginTransaction()
        // The transaction goes through prepareTransaction before the replace, and the container id
        // is read from percentage of the injected settings.
        prepareTransaction(transaction)
            .replace(configurationRepository.percentage, CountryPickerFragment.create())
            .addToBackStack(null)
            .commit()
    }
}
