/*
 * Lays out the picker as one full-screen column: a header row with a close icon and title, a
 * search field, then the country list. Every part reads the same CountryPickerState and reports
 * user actions through the one onEvent callback, so the view keeps no state of its own. The search
 * field is controlled: it shows state.searchQuery and only emits SearchQueryChanged, so typed text
 * appears only after the presenter publishes a new state.
 */
package countrypicker.ui

import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import localization.R
import modifier2.defaultClickable
import modifier2.testId
import countrypicker2.CountryPickerEvent
import countrypicker2.CountryPickerState

@Composable
fun CountryPickerView(
    modifier: Modifier = Modifier,
    state: CountryPickerState,
    onEvent: (CountryPickerEvent) -> Unit,

) {
    // The background is applied before systemBarsPadding and imePadding, so the surface color
    // fills the area behind the system bars and keyboard while the content is inset clear of both.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(DesignSystem.colors.surface.screen)
            .systemBarsPadding()
            .imePadding()
            .testId("CountryPickerScreen")
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = DesignSystem.spacing.screen.contentPadding,
                    vertical = DesignSystem.spacing.screen.sectionGap
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Clicking the icon only sends CloseRequested; the view does not close itself.
            Image(
                painter = painterResource(DesignSystem.icons.drawable.common.close),
                contentDescription = null,
                modifier = Modifier
                    .defaultClickable(onClick = { onEvent(CountryPickerEvent.CloseRequested) })
                    .testId("CountryPickerCancelButton"),
            )
            Spacer(modifier = Modifier.width(DesignSystem.spacing.screen.contentPadding))
            // weight(1f) lets the title take the width left after the icon and spacer, so
            // SpaceBetween has no free space left to spread and the title stays next to the icon.
            Text(
                text = stringResource(R.string.country_picker_title),
                modifier = Modifier.weight(1f),
                color = DesignSystem.colors.text.primary,
                style = DesignSystem.typography.title,
            )
        }
        // The section gap appears twice above the search field: once as the header's bottom
        // padding and again in this spacer.
        Spacer(modifier = Modifier.height(DesignSystem.spacing.screen.sectionGap))
        SearchField(
            state = state,
            onEvent = onEvent
        )
        Spacer(modifier = Modifier.height(DesignSystem.spacing.screen.contentPadding))

        // The list gets the same state and callback as the search field, so it can follow the
        // current query.
        ListCountries(
            state = state,
            onEvent = onEvent,
        )
    }
}

@Composable
private fun SearchField(
    modifier: Modifier = Modifier,
    state: CountryPickerState,
    onEvent: (CountryPickerEvent) -> Unit
) {
    // with makes searchQuery the receiver, so value = this passes the query string itself.
    with(state.searchQuery) {
        // onValueChange stores nothing locally; if the presenter ignores SearchQueryChanged the
        // field keeps showing the old text. The focused indicator uses the input background color,
        // so the underline disappears while focused and shows in the divider color otherwise.
        TextField(
            value = this,
            onValueChange = { onEvent(CountryPickerEvent.SearchQueryChanged(it)) },
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = DesignSystem.spacing.screen.contentPadding)
                .testId("CountryPickerTextField"),
            textStyle = DesignSystem.typography.body,
            placeholder = {
                Text(
                    text = stringResource(R.string.country_picker_search_hint),
                    color = DesignSystem.colors.text.secondary,
                    style = DesignSystem.typography.hint,
                )
            },
            leadingIcon = {
                Icon(
                    painter = painterResource(DesignSystem.icons.drawable.common.search),
                    contentDescription = null,
                    tint = DesignSystem.colors.icon.secondary,
                )
            },
            singleLine = true,
            shape = DesignSystem.shapes.input.field,
            colors = TextFieldDefaults.textFieldColors(
                textColor = DesignSystem.colors.text.primary,
                backgroundColor = DesignSystem.colors.surface.input,
                cursorColor = DesignSystem.colors.accent.primary,
                focusedIndicatorColor = DesignSystem.colors.surface.input,
                unfocusedIndicatorColor = DesignSystem.colors.surface.divider,
                disabledIndicatorColor = Color.Transparent,
            ),

            )
    }
}
