/*
 * Contract for showing an update dialog of a given type through a FragmentManager.
 */
package app.update

import androidx.fragment.app.FragmentManager
import ru.altavan.feature_update.api.entity.UpdateType

interface UpdateDialogLauncher {
    fun show(fragmentManager: FragmentManager, updateType: UpdateType)
}
