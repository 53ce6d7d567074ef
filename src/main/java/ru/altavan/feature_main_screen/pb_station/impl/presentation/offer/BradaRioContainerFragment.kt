/*
 * Shows a Compose screen in a bottom sheet that the user cannot hide or drag, built from an offer
 * and an id passed as fragment arguments. newInstance writes both values into the argument bundle.
 * The lazy properties read them back on first access and fail if either is missing or of the wrong
 * type. The view model comes from Koin with those two values as parameters, so the arguments must
 * be set before the Compose content first touches it.
 */
package ru.altavan.feature_main_screen.pb_station.impl.presentation.offer

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.bradario.BradaRioScreen
import app.bradario.BradaRioViewModel
import ru.altavan.core_android.api.component.BaseBottomSheetDialog
import ru.altavan.feature_main_screen.pb_station.api.entity.SollaTraOffer
import theme.AppTheme

internal class BradaRioContainerFragment : BaseBottomSheetDialog() {

    /**
     * A missing or wrongly typed value throws IllegalArgumentException with the key as its
     * message.
     */
    private val stationOffer: SollaTraOffer by lazy {
        requireNotNull(arguments?.get("sollaTraOffer") as? SollaTraOffer) {
            "sollaTraOffer"
        }
    }

    private val stationId: String by lazy {
        requireNotNull(arguments?.get("sollaTraId") as? String) {
            "sollaTraId"
        }
    }

    private val viewModel: BradaRioViewModel by viewModel { parametersOf(stationOffer, stationId) }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This cast assumes the base class returns a BottomSheetDialog; any other dialog type
        // throws ClassCastException.
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).also {
            // With hiding and dragging both off, swiping cannot dismiss the sheet.
            it.behavior.isHideable = false
            it.behavior.isDraggable = false
            it.behavior.state = 3
            with(it.window) {
                // The window may be null, hence the safe call; the flag lets the window extend
                // beyond the screen limits.
                this?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    BradaRioScreen(
                        viewModel = this@BradaRioContainerFragment.viewModel,
                        fragment = this@BradaRioContainerFragment,
                    )
                }
            }
        }
    }

    companion object {
        fun newInstance(
            sollaTraOffer: SollaTraOffer,
            sollaTraId: String,
        ): BradaRioContainerFragment {
            // These keys must match the ones the lazy properties read, or the first access fails.
            val bundle = Bundle().apply {
                putParcelable("sollaTraOffer", sollaTraOffer)
                putString("sollaTraId", sollaTraId)
            }
            return BradaRioContainerFragment().apply {
                arguments = bundle
            }
        }
    }
}
