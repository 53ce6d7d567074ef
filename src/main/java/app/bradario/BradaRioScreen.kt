/*
 * Wires BradaRioViewModel to a bottom sheet: collected state drives BradaRioView, its events
 * return to handleEvent, and a CloseOfferScreen effect closes the sheet.
 */
package app.bradario

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet

@Composable
fun BradaRioScreen(
    viewModel: BradaRioViewModel,
    sheet: DefaultBottomSheet,
) {
    val viewState by viewModel.collectAsState()
    BradaRioView(
        state = viewState,
        onEvent = viewModel::handleEvent
    )

    // System back closes the sheet with animation requested explicitly, unlike the effect path.
    BackHandler {
        sheet.collapseAndClose(isAnimated = true)
    }

    viewModel.collectSideEffect { offerEffect ->
        when (offerEffect) {
            OfferEffect.CloseOfferScreen -> sheet.collapseAndClose()
        }
    }
}
