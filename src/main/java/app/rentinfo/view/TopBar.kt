/*
 * Lays out a screen header row with a close icon on the left, the tariff title in the middle and a
 * support icon on the right, spread apart by SpaceBetween. Neither icon has a content description.
 * Each icon only forwards its own event to onEvent and keeps no state.
 */
package app.rentinfo.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.ui.modifier.appClickable
import modifier2.testId
import resources.R
import ru.altavan.feature_pb_rent_start.impl.presentation.info.InfoEvent as Event
import theme.UiTheme

@Composable
fun TopBar(
    modifier: Modifier = Modifier,
    onEvent: (Event) -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Tapping close sends OnBackToMapClick.
        Image(
            painter = painterResource(UiTheme.icons.navigation.outline.close),
            contentDescription = null,
            modifier = Modifier
                .testId("PowerbankTariffCloseButton")
                .appClickable(
                    onClick = { onEvent.invoke(Event.OnBackToMapClick) }
                )
        )
        // The title has no click handler.
        Text(
            modifier = Modifier,
            text = stringResource(R.string.tariff_title),
            style = UiTheme.presets.title,
        )
        // The support icon is fixed to the medium size and sends OnSupportClick when tapped.
        Image(
            painter = painterResource(R.drawable.ic_support),
            contentDescription = null,
            modifier = Modifier
                .size(UiTheme.dp.size.medium)
                .appClickable(
                    onClick = { onEvent.invoke(Event.OnSupportClick) },
                )
                .testId("PbTariffSupportButton"),
        )
    }
}
