/*
 * Screen state. actualVersion stays null unless the view model finds a newer configured version.
 */
package update.presentation

import ru.altavan.feature_update.api.entity.UpdateType

data class UpdateState(
    val updateType: UpdateType = UpdateType.SOFT,
    val actualVersion: String? = null,
    val currentVersion: String
)
