/*
 * Composable lambdas for the offline-mode detail screen: a public one draws the detail icon in the
 * primary icon colour, and a private one renders the detail view as sample content.
 */
package app.offline

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.ui.appbar.appIcon

object OfflineModeDetailComposables {

    /**
     * Passing a null content description marks the icon as decorative, so accessibility services
     * skip it.
     */
    val detailContentLambda: @Composable () -> Unit = {
        appIcon(
            painter = painterResource(DrawableIds.detailIcon),
            contentDescription = null,
            color = DesignSystem.colors.icon.primary,
        )
    }

    // Sample content showing the view with a fixed identifier and no event handling
    private val identifierContentLambda: @Composable () -> Unit = {
        OfflineModeDetailView(
            state = OfflineModeDetailState(trimmedIdentifier = "ЕК-228-Х"),
            onEvent = {},
        )
    }
}
