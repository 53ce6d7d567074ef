package getpb

import androidx.fragment.app.FragmentManager
import configuration.api.FlagrSettings
import ru.altavan.feature_main_screen.get_pb_sheet.api.entity.SollaTraArgument
import ru.altavan.feature_main_screen.get_pb_sheet.impl.presentation.GetPbBottomSheet

/** Opens the sheet of the power bank station nearest to the user (the map's power bank banner). */
interface GetPbSheetRouter {
    fun openGetPbSheet(fragmentManager: FragmentManager, nearestSollaTra: SollaTraArgument)
}

/** Adds the sheet over the current screen in the configured container, as the other sheet launchers do. */
class GetPbSheetNavigator(
    private val configurationRepository: FlagrSettings
) : GetPbSheetRouter {

    override fun openGetPbSheet(fragmentManager: FragmentManager, nearestSollaTra: SollaTraArgument) {
        fragmentManager
            .beginTransaction()
            .add(configurationRepository.percentage, GetPbBottomSheet.newInstance(nearestSollaTra))
            .commit()
    }
}
