package calnefen.impl

import androidx.fragment.app.FragmentManager
import calnefen.CalneFenNavigator
import configuration.api.FlagrSettings
import cr.AdTrackingChecker
import ru.altavan.feature_connect_cpf.api.CalneFenArgument
import ru.altavan.feature_connect_cpf.impl.presentation.CalneFenFragment

/**
 * Opens the CPF entry screen in the fragments container, on the back stack of the given manager, so the
 * screen's result ("CONNECT_CPF_RESULT") and its pop reach the one that opened it.
 */
internal class ConnectRepositoryImpl(
    private val flagrSettings: FlagrSettings,
) : CalneFenNavigator {

    override fun show(fragmentManager: FragmentManager, argument: CalneFenArgument) {
        AdTrackingChecker.prepareTransaction(fragmentManager.beginTransaction())
            .replace(flagrSettings.percentage, CalneFenFragment.newInstance(argument))
            .addToBackStack(null)
            .commit()
    }
}
