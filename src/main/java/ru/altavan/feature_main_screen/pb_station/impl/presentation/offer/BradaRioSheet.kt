/*
 * Shows an offer in a bottom sheet that fills the screen and cannot be dragged away, hidden or
 * closed. newInstance stores the offer and its id as fragment arguments. The two lazy properties
 * read them back when the Koin delegate first builds BradaRioViewModel. The main Compose content
 * and the bottom content share that one view model, and the bottom content sends its events to
 * handleEvent.
 */
package ru.altavan.feature_main_screen.pb_station.impl.presentation.offer

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import androidx.compose.runtime.Composable
import androidx.core.content.ContextCompat
import app.bradario.BradaRioBottomContent
import app.bradario.BradaRioScreen
import app.bradario.BradaRioViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.feature_main_screen.pb_station.api.entity.SollaTraOffer
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import androidx.compose.foundation.layout.ColumnScope

class BradaRioSheet : DefaultBottomSheet(
    isModalSheet = false,
    skipCollapsed = true,
    isClosable = false,
    isFullScreen = true,
    isHideable = false,
    isDraggerVisible = false
) {
    /**
     * Resolved on first use, so arguments must be set before then. A missing value or one that is
     * not a SollaTraOffer throws IllegalArgumentException with the key as its message.
     */
    private val sollaTraOffer: SollaTraOffer by lazy {
        val value = arguments?.get("sollaTraOffer")
        requireNotNull(value as? SollaTraOffer) { "sollaTraOffer" }
    }

    /**
     * This follows the same rule as sollaTraOffer: if the value is missing or is not a String,
     * reading it throws IllegalArgumentException with the key as the message.
     */
    private val sollaTraId: String by lazy {
        val value = arguments?.get("sollaTraId")
        requireNotNull(value as? String) { "sollaTraId" }
    }

    /**
     * The factory lambda runs only when the view model is first created. That is the moment both
     * lazy arguments are read, so arguments must already be set by newInstance.
     */
    private val viewModel by viewModel<BradaRioViewModel> { parametersOf(sollaTraOffer, sollaTraId) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sheet height follows the full real display height
        val metrics = DisplayMetrics()
        // getRealMetrics reports the whole display, including system bar areas.
        ContextCompat.getDisplayOrDefault(requireContext()).getRealMetrics(metrics)
        // On a 1080×2400 display this sets a peek height of 2400 px.
        setPeekHeight(metrics.heightPixels)
    }

    @Composable
    override fun ColumnScope.MainContent() {
        BradaRioScreen(viewModel, this@BradaRioSheet)
    }

    /**
     * Each time this getter is read, it returns a new lambda. That lambda routes bottom-area
     * events to the same view model as MainContent.
     */
    override val bottomContentProvider: (@Composable () -> Unit)
        get() = {
            BradaRioBottomContent(onEvent = { viewModel.handleEvent(it) })
        }

    companion object {
        /**
         * These keys must match the ones the lazy properties read. The offer is stored as a
         * Parcelable.
         */
        fun newInstance(sollaTraOffer: SollaTraOffer, sollaTraId: String): BradaRioSheet {
            return BradaRioSheet().apply {
                arguments = Bundle().apply {
                    putParcelable("sollaTraOffer", sollaTraOffer)
                    putString("sollaTraId", sollaTraId)
                }
            }
        }
    }
}
