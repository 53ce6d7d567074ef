package app.ui.appbar

import androidx.compose.runtime.Composable
import app.config.DesignSystem
import app.ui.topbar.ProcessingLoader
import app.ui.topbar.ProcessingState

/**
 * The picture at the top of a status screen: a loader while the operation runs, a success mark
 * (its icon may be replaced) or a failure mark.
 */
sealed class StatusImage {
    data object MediumLoader : StatusImage()
    data class Success(val iconId: Int = DesignSystem.spacing.icons.status.success) : StatusImage()
    data object Failed : StatusImage()
}

/** Draws [statusImage] with the processing loader of the design system. */
@Composable
fun displayStatus(statusImage: StatusImage) {
    ProcessingLoader(
        when (statusImage) {
            StatusImage.MediumLoader -> ProcessingState.Loading
            is StatusImage.Success -> ProcessingState.Success(statusImage.iconId)
            StatusImage.Failed -> ProcessingState.Error
        }
    )
}
