/*
 * Draws the whole rent-start screen from a single SollaTraState and turns every user action into
 * an InfoEvent for onEvent. Apart from the scroll position, it keeps no state. The error dialog
 * sits outside the scrolling column, and its visibility depends only on state.isErrorDialogShown.
 */
package rentinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.rentinfo.view.AdditionalSalesButton
import app.rentinfo.view.Header
import app.rentinfo.view.MainInfo
import app.rentinfo.view.PromoCodes
import app.resources2.ResourceIds
import app.station2.TariffListComponent
import ru.altavan.feature_pb_rent_start.impl.presentation.info.InfoEvent
import ru.altavan.feature_pb_rent_start.impl.presentation.info.SollaTraState
import ui.widgets.buttons.PrimaryButton

/**
 * The power bank rent start screen that SollaTraScreen draws: the station's header, its tariffs with
 * the card to pay with, the Plus or Premium offer for a discounted first tariff, the rider's
 * discount codes, and the button that takes a power bank; a refused rent shows its error until it
 * is dismissed.
 */
@Composable
internal fun stationView(
    state: SollaTraState,
    tariffListComponent: TariffListComponent,
    onEvent: (InfoEvent) -> Unit,
) {
    // The whole column scrolls as one, so all content, including the take button, scrolls
    // together.
    Column(modifier = Modifier.fillMaxSize().background(DesignSystem.colors.background.primary).verticalScroll(rememberScrollState())) {
        Header(state = state)
        // The tariff list component is handed to MainInfo, which draws the tariffs.
        MainInfo(
            modifier = Modifier.fillMaxWidth().padding(DesignSystem.shapes.spacing.large),
            state = state,
            basePbTariffsComponent = tariffListComponent,
            onEvent = onEvent,
        )
        // Shared by the sales button and the promo codes, giving them horizontal padding only.
        val sideModifier = Modifier.fillMaxWidth().padding(horizontal = DesignSystem.shapes.spacing.large)
        AdditionalSalesButton(modifier = sideModifier, state = state, onEvent = onEvent)
        // The block is skipped only when promocodes is null. An empty list still draws it.
        state.promocodes?.let { promoCodes ->
            Column(modifier = sideModifier) {
                // A null selected code becomes "". isPromoCodeClickEnabled is passed as
                // isCheckedChange.
                PromoCodes(
                    promoCodes = promoCodes,
                    selectedPromoCode = state.selectedPromocode.orEmpty(),
                    onAddPromoCodeClick = { onEvent(InfoEvent.OnAddPromoCodeClick) },
                    onPromoCodeClick = { onEvent(InfoEvent.OnPromoCodeClick(it)) },
                    isCheckedChange = state.isPromoCodeClickEnabled,
                    onCheckedChange = { onEvent(InfoEvent.OnPromoCodeCheckedChange(it)) },
                )
            }
        }
        // The button's look comes from state.buttonState. Each click sends OnTakeClicked.
        PrimaryButton(
            modifier = Modifier.fillMaxWidth().padding(DesignSystem.shapes.spacing.large),
            text = stringResource(ResourceIds.rent_start),
            state = state.buttonState,
            onClick = { onEvent(InfoEvent.OnTakeClicked) },
        )
    }
    // Both the OK button and dismissing the dialog send OnDialogDismissed. The dialog stays until
    // the state clears the flag.
    if (state.isErrorDialogShown) {
        // When errorText is null, the errorNotFound text is shown instead.
        AlertDialog(
            onDismissRequest = { onEvent(InfoEvent.OnDialogDismissed) },
            confirmButton = {
                TextButton(onClick = { onEvent(InfoEvent.OnDialogDismissed) }) { Text(stringResource(android.R.string.ok)) }
            },
            text = { Text(state.errorText ?: stringResource(ResourceIds.errorNotFound)) },
        )
    }
}
