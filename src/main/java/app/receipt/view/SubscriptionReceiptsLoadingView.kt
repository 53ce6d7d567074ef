/*
 * While receipts load, shows a top bar with an empty title and no subtitle, with a circular
 * progress indicator as its content.
 */
package app.receipt.view

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import app.ui.topbar.topBarWithSubtitle

@Composable
fun SubscriptionReceiptsLoadingView(
    onBackClick: () -> Unit
) {
    topBarWithSubtitle(
        title = "",
        onBackClick = { onBackClick() },
        subtitle = null,
    ) {
        CircularProgressIndicator()
    }
}
