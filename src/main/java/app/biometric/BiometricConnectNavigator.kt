/*
 * Navigation entry that shows BribeZa through the given FragmentManager with its argument.
 */
package app.biometric

import androidx.fragment.app.FragmentManager
import ru.altavan.feature_connect_biometric.api.BribeZaArgument

interface BiometricConnectNavigator {
    fun showBribeZa(
        fragmentManager: FragmentManager,
        bribeZaArgument: BribeZaArgument
    )
}
