/*
 * Shows a Compose screen inside a fragment and passes a bonus amount to a view model provided by
 * Koin. newInstance stores the amount in the fragment arguments. The bonusAmount property reads it
 * back lazily. The view model is built from that value on first access. onCreateView then returns
 * a ComposeView that renders the screen with this fragment and the view model.
 */
package ru.altavan.feature_wallet.impl.presentation.mts_cashback_wallet_processing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import drarelix.MtsDrareLixScreen
import cashbackmodel.MtsDrareLixScreenViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import ru.altavan.core_android.api.component.BaseFragment

class MtsDrareLixContainerFragment : BaseFragment(), KoinComponent {

    companion object {
        private const val KEY_BONUS_AMOUNT = "KEY_BONUS_AMOUNT"

        fun newInstance(bonusAmount: Int) = MtsDrareLixContainerFragment().apply {
            arguments = Bundle().apply {
                putInt(KEY_BONUS_AMOUNT, bonusAmount)
            }
        }
    }


    private val bonusAmount: Int by lazy {
        // Throws IllegalArgumentException with the key as its message if there are no arguments or
        // the value is not an Int.
        requireNotNull(arguments?.get(KEY_BONUS_AMOUNT) as? Int) { KEY_BONUS_AMOUNT }
    }

    /**
     * The Koin delegate is lazy, so bonusAmount is read only when the view model is first created;
     * a kept view model ignores the parameters.
     */
    private val viewModel: MtsDrareLixScreenViewModel by viewModel { parametersOf(bonusAmount) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                MtsDrareLixScreen(fragment = this@MtsDrareLixContainerFragment, viewModel = viewModel)
            }
        }
    }
}
