/*
 * Renders a scrollable country list grouped by initial letter, with a sticky header showing the
 * letter above each group's rows. Data flows one way: the list reads groups from the picker state
 * and reports taps back only through onEvent as a SelectCountry event, so the caller handles
 * selection. Each row looks up its flag image at runtime from the country's iso2 code, then shows
 * the country name and its dialing code with a plus sign in front.
 */
package countrypicker.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.Image
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import modifier2.testId
import countrypicker2.CountryPickerEvent
import countrypicker2.CountryPickerState
import ru.altavan.core_ui.country_picker_util.Country

@Composable
fun ListCountries(
    modifier: Modifier = Modifier,
    state: CountryPickerState,
    onEvent: (CountryPickerEvent) -> Unit
) {
    LazyColumn(
        modifier = modifier
            .fillMaxWidth()
            .testId("CountryPickerListTestId")
    ) {
        // Groups and their countries appear in the iteration order of groupedCountries, so any
        // sorting must happen before the state reaches this list; each group adds one sticky
        // header followed by its items.
        state.groupedCountries.forEach { (initialLetter, countries) ->
            stickyHeader {
                // The opaque background stops the rows scrolling underneath from showing through
                // while the header is pinned at the top.
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .background(DesignSystem.colors.background.sectionHeader)) {
                    Text(
                        initialLetter.toString(),
                        modifier = Modifier.padding(start = DesignSystem.shapes.spacing.listItemPadding),
                        color = DesignSystem.colors.text.sectionHeader,
                        style = DesignSystem.typography.sectionHeader
                    )
                }
            }
            // Each tap wraps that row's country in a SelectCountry event; the list itself keeps no
            // selection.
            items(countries) { country ->
                CountryItem(
                    country = country,
                    onClick = { onEvent(CountryPickerEvent.SelectCountry(country)) }
                )
            }
        }
    }
}

@Composable
private fun CountryItem(
    modifier: Modifier = Modifier,
    country: Country,
    onClick: () -> Unit
) {
    // Flag drawables are looked up by name from the country's ISO code.
    val drawableName = "ic_country_flag_${country.iso2}"
    val context = LocalContext.current
    // Keyed on iso2 so the name-based resource lookup runs once per country and runs again when
    // this slot shows a different country; for example, an iso2 of "fr" searches for a drawable
    // named ic_country_flag_fr.
    val flagResId = remember(country.iso2) {
        context.resources.getIdentifier(
            drawableName,
            "drawable",
            context.packageName
        )
    }
    // SpaceBetween pushes the dialing code to the right edge, and clickable comes before padding
    // so the padded area also responds to taps.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = { onClick() })
            .padding(DesignSystem.shapes.spacing.listItemPadding)
            .testId("CountryPickerItem"),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the flag and name all the width the code doesn't need, so a long name
        // is cut with an ellipsis instead of pushing the code out of view.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = flagResId),
                contentDescription = null,
                modifier = Modifier
                    .size(DesignSystem.shapes.spacing.flagWidth, DesignSystem.shapes.spacing.flagHeight)
                    .clip(RoundedCornerShape(4.dp))
            )
            Spacer(modifier = Modifier.width(DesignSystem.shapes.spacing.flagSpacing))
            Text(
                text = country.name,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = DesignSystem.typography.body
            )
        }
        // Keeps a minimum gap between the name and the code even when the name fills its space.
        Spacer(modifier = Modifier.width(DesignSystem.shapes.spacing.codeSpacing))
        // A countryCode of 44 renders as "+44".
        Text(
            text = "+${country.countryCode}",
            maxLines = 1,
            style = DesignSystem.typography.body
        )
    }
}
