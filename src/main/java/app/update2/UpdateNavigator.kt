/*
 * Opens the update screen by swapping an UpdateFragment for the given update type into a container
 * view through a fragment transaction.
 */
package app.update2

import androidx.fragment.app.FragmentManager
import app.update.UpdateDialogLauncher
import configuration.api.FlagrSettings
import ru.altavan.feature_update.api.entity.UpdateType
import ru.altavan.feature_update.impl.presentation.UpdateFragment

class UpdateNavigator(
    private val configurationRepository: FlagrSettings,
) : UpdateDialogLauncher {
    override fun show(
        fragmentManager: FragmentManager,
        updateType: UpdateType,
    ) {
        // The container id comes from the settings' percentage value, and addToBackStack lets Back
        // undo the replacement.
        fragmentManager
            .beginTransaction()
            .replace(
                configurationRepository.percentage,
                UpdateFragment.newInstance(updateType),
                null,
            )
            .addToBackStack(null)
            .commit()
    }
}
