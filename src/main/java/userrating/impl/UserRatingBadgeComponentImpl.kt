package userrating.impl

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.callbacks.ScreenContentCallback
import ui.userrating.UserRatingBadge

/**
 * Adapts the shared rating badge to the ScreenContentCallback slot.
 */
class UserRatingBadgeComponentImpl : ScreenContentCallback {

    @Composable
    override fun UserRatingBadgeWrapper(modifier: Modifier) {
        UserRatingBadge(modifier)
    }
}
