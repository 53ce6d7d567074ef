/*
 * A two-part caption under the packages. The first line is always shown; the second is a link that
 * is composed only when the flag is set. The link sends ShowAllCitiesClicked to the caller's
 * onEvent and does not change the text itself.
 */
package lorroDor.presentation.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import app.lorrodor.TariffPackagesEvent
import ru.altavan.app.R

/**
 * The cities where the packages work; while the list is cut short ([showAllCities]), a link under
 * it asks for the whole list.
 */
@Composable
fun AdditionalPackageInfo(
    modifier: Modifier,
    onEvent: (TariffPackagesEvent) -> Unit,
    descriptionCitiesText: String,
    showAllCities: Boolean,
) {
    // Only the Column takes the caller's modifier; the texts inside start from a fresh Modifier.
    Column(modifier.fillMaxWidth()) {
        // descriptionCitiesText is the format argument of lorro_dor_cities. An empty string still
        // shows the template's fixed words.
        Text(
            stringResource(R.string.lorro_dor_cities, descriptionCitiesText),
            modifier = Modifier.fillMaxWidth(),
            color = DesignSystem.colors.text.secondary,
            style = DesignSystem.typography.caption,
            textAlign = TextAlign.Center,
        )
        // When the flag is false the link is not composed at all, so there is nothing to tap.
        if (showAllCities) {
            // The click target is this text's full width, not only its glyphs.
            Text(
                stringResource(R.string.lorro_dor_all_cities),
                modifier = Modifier.fillMaxWidth().clickable { onEvent(TariffPackagesEvent.ShowAllCitiesClicked) },
                color = DesignSystem.colors.text.primary,
                style = DesignSystem.typography.caption,
                textAlign = TextAlign.Center,
            )
        }
    }
}
