/*
 * Wraps the daily pass processing screen in a fragment. newInstance stores a card id and a
 * SolteTiaView in the arguments, Koin builds the view model from them, and onCreateView renders
 * DailyProcessScreen in a ComposeView. The fragment has to be created through newInstance, because
 * the view model reads those arguments.
 */
package ru.altavan.feature_daily_pass.impl.presentation.screens.processing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import app.soltetia.DailyProcessScreen
import app.ralvito.SolteTiaBuyViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_daily_pass.impl.presentation.entity.SolteTiaView

class DailyProcessFragment : BaseFragment() {

    /**
     * Koin creates this lazily on first access, so requireArguments runs only then. That call
     * throws if no bundle was set. The parameters go in positionally: card id first, then the pass
     * view.
     */
    private val viewModel: SolteTiaBuyViewModel by viewModel {
        parametersOf(
            requireArguments().getString(DEFAULT_CARD_ID_ARGUMENT),
            requireArguments().getParcelable<SolteTiaView>(DAILY_PASS_VIEW_ARGUMENT)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The ComposeView is returned as the fragment's root. The fragment itself goes to the
        // screen along with the view model.
        return ComposeView(requireContext()).apply {
            setContent {
                DailyProcessScreen(
                    viewModel = viewModel,
                    fragment = this@DailyProcessFragment
                )
            }
        }
    }

    companion object {
        private const val DEFAULT_CARD_ID_ARGUMENT = "DEFAULT_CARD_ID_ARGUMENT"
        private const val DAILY_PASS_VIEW_ARGUMENT = "DAILY_PASS_VIEW_ARGUMENT"

        /**
         * Both values go into the arguments bundle, so the view model gets them again when it is
         * first accessed.
         */
        fun newInstance(defaultCardId: String, solteTiaView: SolteTiaView): DailyProcessFragment {
            return DailyProcessFragment().apply {
                arguments = bundleOf(
                    DEFAULT_CARD_ID_ARGUMENT to defaultCardId,
                    DAILY_PASS_VIEW_ARGUMENT to solteTiaView
                )
            }
        }
    }
}
