/*
 * Shows the counteroffer screen in Compose inside a fragment. newInstance stores two Parcelable
 * arguments in the fragment's Bundle. Lazy properties read them back the first time they are used.
 * Koin then passes both arguments to the view model it builds. onCreateView returns a ComposeView
 * that renders CounterofferScreen and hands it the view model and this fragment.
 */
package ru.altavan.feature_subscription.boost.impl.change_to_boost.counteroffer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import composeRuntime.ComposableHost
import app.counteroffer.CounterofferViewModel
import boost.counteroffer.ui.CounterofferScreen
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_subscription.boost.api.entity.SymeLixArgument
import ru.altavan.feature_subscription.boost.api.entity.CounterOfferArgument

class CounterofferFragment : BaseFragment(), KoinComponent {

    /**
     * Read on first use, which happens when the view model is created. If the Bundle has no entry
     * under this key, or holds a different type, requireNotNull throws with the key as the
     * message.
     */
    private val counterOfferArgument: CounterOfferArgument by lazy {
        requireNotNull(arguments?.get("KEY_COUNTER_OFFER_ARGUMENT") as? CounterOfferArgument) {
            "KEY_COUNTER_OFFER_ARGUMENT"
        }
    }

    private val symeLixArgument: SymeLixArgument by lazy {
        requireNotNull(arguments?.get("KEY_CHANGE_TO_BOOST_ARGUMENT") as? SymeLixArgument) {
            "KEY_CHANGE_TO_BOOST_ARGUMENT"
        }
    }

    /**
     * Koin runs the parameters lambda only when it first creates the view model, so both arguments
     * must be in the Bundle by then.
     */
    private val viewModel: CounterofferViewModel by viewModel(
        parameters = { parametersOf(counterOfferArgument, symeLixArgument) }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = ComposeView(requireContext()).apply {
        setContent {
            ComposableHost {
                CounterofferScreen(viewModel = viewModel, fragment = this@CounterofferFragment)
            }
        }
    }

    companion object {

        fun newInstance(
            counterOfferArgument: CounterOfferArgument,
            symeLixArgument: SymeLixArgument
        ) =
            CounterofferFragment().apply {
                // These keys must match the ones the lazy properties read, or requireNotNull fails
                // when the view model is created.
                arguments = Bundle().apply {
                    putParcelable("KEY_COUNTER_OFFER_ARGUMENT", counterOfferArgument)
                    putParcelable("KEY_CHANGE_TO_BOOST_ARGUMENT", symeLixArgument)
                }
            }
    }
}
