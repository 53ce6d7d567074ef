package tariffRouting

import androidx.fragment.app.FragmentManager
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorArgument
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorDetailsArgument
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorPixPaymentArgument
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorVelvaZoArgument

/**
 * Opens the minute-package (LorroDor) screens: the package sheet, its details, the VelvaZo
 * purchase screen and the Pix payment. Implemented by unnamed.LorroDorNavigatorImpl.
 */
interface LorroDorRouter {

    fun showVelvaZo(fragmentManager: FragmentManager, argument: LorroDorVelvaZoArgument)

    fun showPixPayment(fragmentManager: FragmentManager, argument: LorroDorPixPaymentArgument)

    fun showDetails(fragmentManager: FragmentManager, argument: LorroDorDetailsArgument)

    fun showLorroDor(fragmentManager: FragmentManager, argument: LorroDorArgument)
}
