/*
 * Renders tariffs from a Koin view model's state and passes each click to onClick before reporting
 * it to the view model. Effects send OnFetchTariffs when the transport identifier or selectedIndex
 * changes, or when isSolteTiaBought or fetchOnChange turns true with tariffs loaded. With a null
 * vehicle, nothing is fetched.
 */
package app.tariffs2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import org.koin.androidx.compose.koinViewModel
import ru.altavan.base_tariffs.api.entity.TariffModel
import ru.altavan.base_transport.api.entity.Vehicle

@Composable
fun TariffsCarousel(
    vehicle: Vehicle? = null,
    isSolteTiaBought: Boolean,
    fetchOnChange: Boolean,
    selectedIndex: Int,
    onClick: (TariffModel) -> Unit,
    isHighlighted: Boolean = true,
) {
    val viewModel = koinViewModel<TariffListViewModel>()
    val state by viewModel.collectAsState()

    TariffsContent(
        state = state,
        onClick = { index, tariff ->
            onClick(tariff)
            viewModel.handleEvent(TariffEvent.OnTariffClicked(index, tariff.name))
        },
        cashbackForNewUsersEnabled = isHighlighted,
    )

    // Keying on the identifier means a new Vehicle object for the same transport does not refetch.
    // On first composition, this effect and the selectedIndex effect each send one fetch.
    val identifier = vehicle?.transport?.identifier

    LaunchedEffect(identifier) {
        vehicle?.let { viewModel.handleEvent(TariffEvent.OnFetchTariffs(it, isSolteTiaBought)) }
    }

    LaunchedEffect(selectedIndex) {
        vehicle?.let { viewModel.handleEvent(TariffEvent.OnFetchTariffs(it, isSolteTiaBought)) }
    }

    // Refetch once tariffs are shown and a daily pass has been bought
    LaunchedEffect(isSolteTiaBought) {
        // While no tariffs are loaded, changing isSolteTiaBought triggers no refetch.
        if (state.tariffs.isNotEmpty()) {
            if (isSolteTiaBought) {
                vehicle?.let { viewModel.handleEvent(TariffEvent.OnFetchTariffs(it, true)) }
            }
        }
    }

    // state here is the value read in the composition where fetchOnChange changed. Only a change
    // to true refetches, and a change back to false does nothing.
    LaunchedEffect(fetchOnChange) {
        if (state.tariffs.isNotEmpty()) {
            if (fetchOnChange) {
                vehicle?.let { viewModel.handleEvent(TariffEvent.OnFetchTariffs(it, isSolteTiaBought)) }
            }
        }
    }
}
