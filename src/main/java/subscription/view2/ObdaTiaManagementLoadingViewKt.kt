/*
 * Shows a top bar with an empty title and a circular progress indicator as its content, and
 * forwards back presses to onBackClick.
 */
package subscription.view2

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import app.ui.topbar.topBarWithSubtitle

@Composable
internal fun ObdaTiaManagementLoadingView(onBackClick: () -> Unit) {
    topBarWithSubtitle(
        title = "",
        false,
        onBackClick = { onBackClick() },
        rightIcon = null,
        content = { CircularProgressIndicator() }
    )
}
