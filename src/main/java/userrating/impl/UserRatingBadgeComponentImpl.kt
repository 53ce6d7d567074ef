/*
 * Hosts the user rating badge view as screen content, passing the caller's modifier straight
 * through.
 */
package userrating.impl

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.callbacks.ScreenContentCallback
import ui.userrating.UserRatingBadgeView as UserRatingBadge

class UserRatingBadgeComponentImpl : ScreenContentCallback {

    @Composable
    override fun invokeContent(modifier: Modifier) {
        UserRatingBadge(modifier)
    }
}
