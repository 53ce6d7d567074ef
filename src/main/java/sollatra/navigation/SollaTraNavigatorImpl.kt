/*
 * Opens the SollaTra screens inside the container whose id is read from the settings object's
 * percentage value. openSollaTra replaces that container's content in a transaction set up by
 * setupTransaction and recorded on the back stack. openSollaTraActivity adds a bottom sheet on top
 * of the current content without either step.
 */
package sollatra.navigation

import androidx.fragment.app.FragmentManager
import app.rentstart.navigation.SollaTraNavigator
import configuration.api.FlagrSettings
import ru.altavan.feature_pb_rent_start.api.entity.SollaTraArgument
import ru.altavan.feature_pb_rent_start.impl.presentation.activation.LormeNoBottomSheet
import ru.altavan.feature_pb_rent_start.impl.presentation.info.SollaTraInfoFragmentContainer
import transactions.setupTransaction

/**
 * Keeps the settings object so the container id is read on each call.
 */
class SollaTraNavigatorImpl(
    private val configurationRepository: FlagrSettings,
) : SollaTraNavigator {

    override fun openSollaTra(
        fragmentManager: FragmentManager,
        argument: SollaTraArgument
    ) {
        // Replaces the content of the container whose id is configurationRepository.percentage,
        // and records the step as "SollaTraInfo" so Back returns to the previous screen.
        fragmentManager.beginTransaction()
            .setupTransaction()
            .replace(
                configurationRepository.percentage,
                SollaTraInfoFragmentContainer.newInstance(argument),
                null
            )
            .addToBackStack("SollaTraInfo")
            .commit()
    }

    override fun openSollaTraActivity(
        fragmentManager: FragmentManager,
        sollaTraId: String,
        pbActivityId: String
    ) {
        // The sheet is built from both ids.
        val fragment = LormeNoBottomSheet.newInstance(sollaTraId, pbActivityId)
        // add leaves the current fragment in place, and without addToBackStack, popping the back
        // stack does not remove this sheet. commit only schedules the transaction, so it runs
        // later.
        fragmentManager.beginTransaction()
            .add(configurationRepository.percentage, fragment, null)
            .commit()
    }
}
