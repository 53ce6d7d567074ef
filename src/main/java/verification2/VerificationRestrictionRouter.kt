/*
 * Shows the verification restriction screen by building a VerificationRestrictionFragment from the
 * argument and swapping it into a container in one committed transaction.
 */
package verification2

import androidx.fragment.app.FragmentManager
import configuration.api.FlagrSettings
import ru.altavan.feature_verification.api.VerificationRestrictionArgument
import ru.altavan.feature_verification.impl.presentation.VerificationRestrictionFragment
import verification.VerificationRestrictionNavigator

class VerificationRestrictionRouter(private val configurationRepository: FlagrSettings) : VerificationRestrictionNavigator {

    override fun show(fragmentManager: FragmentManager, argument: VerificationRestrictionArgument) {
        val fragment = VerificationRestrictionFragment.newInstance(argument)
        // The container id comes from the settings' percentage value, and the back-stack entry is
        // named VERIFICATION so back navigation returns to the previous screen.
        fragmentManager.beginTransaction()
            .replace(configurationRepository.percentage, fragment)
            .addToBackStack("VERIFICATION")
            .commit()
    }
}
