/*
 * Draws the in-progress screen: a loader above a centered title and description, stacked in a
 * full-screen column.
 */
package subscription.processing

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import loader.Loader
import loader.LoaderType
import resources.R
import app.config.DesignSystem

@Composable
fun ProcessContent() {
    // The background comes before systemBarsPadding, so the color fills behind the system bars
    // while the children are inset from them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(DesignSystem.colors.background.primary)
            .systemBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Loader(LoaderType.Default)
         // Both texts keep 20dp of side padding, so centered lines wrap away from the screen
         // edges. The title sits 28dp below the loader, and the description sits 16dp below the
         // title.
         Text(
             text = stringResource(R.string.processing_title),
             modifier = Modifier.padding(start = 20.dp , top = 28.dp, end = 20.dp),
             textAlign = TextAlign.Center,
             style = DesignSystem.typography.title
         )
         Text(
             text = stringResource(R.string.processing_description),
             modifier = Modifier.padding(start = 20.dp , top =16.dp , end = 20.dp),
             color = DesignSystem.colors.text.secondary,
             textAlign = TextAlign.Center,
             style = DesignSystem.typography.body
         )
    }
}
