/*
 * Opens the menu bottom sheet by adding a new MenuBottomSheet in one fragment transaction, passing
 * the settings' percentage value as the container view id argument of add.
 */
package app.menu

import androidx.fragment.app.FragmentManager
import app.notifications.fragment.SheetFragmentLauncher
import configuration.api.FlagrSettings
import ru.altavan.feature_menu.impl.presentation.MenuBottomSheet

internal class DefaultMenuSheetOpener(
    private val configurationRepository: FlagrSettings
) : SheetFragmentLauncher {

    /**
     * Commit is asynchronous, so the sheet appears only once the manager runs its pending
     * transactions.
     */
    override fun showSheet(fragmentManager: FragmentManager) {
        fragmentManager
            .beginTransaction()
            .add(
                configurationRepository.percentage,
                MenuBottomSheet(),
            )
            .commit()
    }
}
