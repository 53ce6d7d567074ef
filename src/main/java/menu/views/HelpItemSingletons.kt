/*
 * Supplies the help menu card's body as a stored composable lambda with a ColumnScope receiver,
 * built once with the object and returned unchanged by getHelpItemContent. When the lambda is
 * invoked, renderHelpItem draws a help icon over a localized title inside its own padded column.
 */
package menu.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds

object HelpItemSingletons {

    /**
     * Each call to getHelpItemContent returns this same instance.
     */
    private val helpItemContent: @Composable ColumnScope.() -> Unit = {
        HelpItemSingletons.renderHelpItem(this)
    }

    fun getHelpItemContent(): (@Composable ColumnScope.() -> Unit) = HelpItemSingletons.helpItemContent

    @Composable
    private fun renderHelpItem(scope: ColumnScope) {
        // Padding comes before fillMaxSize, so the column takes the whole space with the padding
        // inside it. SpaceBetween puts the icon at the top and the title at the bottom.
        Column(
            modifier = Modifier
                .padding(DesignSystem.dimens.spacing.medium)
                .fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {

            // The icon is drawn at its drawable's own size and colors, with no tint.
            Image(
                painter = painterResource(DrawableIds.ic_help),
                contentDescription = null
            )

            Text(
                text = stringResource(ResourceIds.menu_help),
                color = DesignSystem.colors.text.primary,
                style = DesignSystem.typography.title
            )

        }
    }
}
