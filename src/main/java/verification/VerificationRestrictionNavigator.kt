package verification

import androidx.fragment.app.FragmentManager
import ru.altavan.feature_verification.api.VerificationRestrictionArgument

/**
 * Opens the screen that tells the user a verification is required (or that they are too young to
 * ride), for the provider and reason the argument names.
 */
interface VerificationRestrictionNavigator {

    fun show(fragmentManager: FragmentManager, argument: VerificationRestrictionArgument)
}
