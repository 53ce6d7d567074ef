package verification

import androidx.fragment.app.FragmentManager
import ru.altavan.feature_verification.api.VerificationRestrictionArgument

interface VerificationRestrictionNavigator {
    /**
     * The caller supplies the FragmentManager, so each call site picks the hosting screen.
     */
    fun show(fragmentManager: FragmentManager, argument: VerificationRestrictionArgument)
}
