/*
 * Opens the feature's screens by running fragment transactions on the given FragmentManager, in
 * the container whose id comes from configurationRepository.percentage. Two screens replace the
 * container's fragment and are pushed onto the back stack, so back returns to the previous one.
 * The two bottom sheets are added on top with no back-stack entry and no tag. Each method builds
 * its fragment through that screen's newInstance with the argument passed in.
 */
package unnamed

import androidx.fragment.app.FragmentManager
import configuration.api.FlagrSettings
import detailsScreen.presentation.screen.LorroDorDetailsBottomSheet
import tariffRouting.LorroDorRouter
import zaltaRa.presentation.LorroDorPixPaymentFragment
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorArgument
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorDetailsArgument
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorPixPaymentArgument
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorVelvaZoArgument
import velvaZo.LorroDorVelvaZoFragment
import lorroDor.presentation.screen.LorroDorBottomSheet

internal class LorroDorNavigatorImpl(
    private val configurationRepository: FlagrSettings
): LorroDorRouter {
    override fun showVelvaZo(fragmentManager: FragmentManager, argument: LorroDorVelvaZoArgument) {
        // addToBackStack(null) records the replace without a name, so popping the back stack
        // reverses it and restores the replaced fragment. commit() schedules the transaction
        // rather than running it at once.
        fragmentManager.beginTransaction()
            .replace(
                configurationRepository.percentage,
                LorroDorVelvaZoFragment.newInstance(argument)
            )
            .addToBackStack(null)
            .commit()
    }

    override fun showPixPayment(
        fragmentManager: FragmentManager,
        argument: LorroDorPixPaymentArgument
    ) {
        fragmentManager.beginTransaction()
            .replace(
                configurationRepository.percentage,
                LorroDorPixPaymentFragment.newInstance(argument)
            )
            .addToBackStack(null)
            .commit()
    }

    override fun showDetails(
        fragmentManager: FragmentManager,
        argument: LorroDorDetailsArgument
    ) {
        val bottomSheet = LorroDorDetailsBottomSheet.newInstance(argument)
        // Nothing is put on the back stack, so popping it does not undo this add. The null tag
        // means the sheet cannot be looked up by tag later.
        fragmentManager.beginTransaction()
            .add(configurationRepository.percentage, bottomSheet, null)
            .commit()
    }

    override fun showLorroDor(fragmentManager: FragmentManager, argument: LorroDorArgument) {
        val bottomSheet = LorroDorBottomSheet.newInstance(argument)
        fragmentManager.beginTransaction()
            .add(configurationRepository.percentage, bottomSheet, null)
            .commit()
    }
}
