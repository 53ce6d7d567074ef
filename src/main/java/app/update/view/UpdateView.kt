/*
 * Builds the full update screen from UpdateState, laying the version block, centre content and
 * bottom buttons into one full-size Box and passing onEvent down to them.
 */
package app.update.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.config.DesignSystem
import androidx.activity.compose.BackHandler
import ru.altavan.feature_update.api.entity.UpdateType
import update.presentation.UpdateEvent
import update.presentation.UpdateState

@Composable
internal fun showUpdateView(state: UpdateState, onEvent: (UpdateEvent) -> Unit) {
    val isHardUpdate = state.updateType == UpdateType.HARD

    // Registering an empty BackHandler swallows back presses while the update is hard.
    if (state.updateType == UpdateType.HARD) {
        // A hard update cannot be left with the back button
        BackHandler {}
    }

    Box(
        modifier = Modifier.fillMaxSize().background(DesignSystem.colors.background.primary).systemBarsPadding()
    ) {
        // The version block is drawn only when actualVersion is non-null.
        state.actualVersion?.let { actualVersion ->
            versionContent(state.currentVersion, actualVersion, isHardUpdate, onEvent)
        }
        // Box stacks children in call order, so the buttons drawn last lie on top of any overlap.
        showCenterContent(isHardUpdate)
        showBottomButtons(onEvent, isHardUpdate)
    }
}
