/*
 * Hosts a Compose management screen in a fragment and drives its view model through
 * SubscriptionAction events. On creation it starts observing subscriptions, sends the view event
 * and registers card result listeners. Each resume requests the default card, and a card changed
 * or deleted result requests it again with forceUpdate set. The screen receives this fragment and
 * the same view model instance, so events sent from here and from the screen reach one state
 * holder.
 */
package ru.altavan.feature_subscription.boost.impl.management

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.emptyParametersHolder
import ru.altavan.core_android.api.component.BaseFragment
import app.boost.management.ObdaTiaViewModel
import app.boost.management.SubscriptionAction
import app.obdaTia.ObdaTiaManagementScreen

class ObdaTiaManagementContainerFragment : BaseFragment(), KoinComponent {

    /**
     * Resolved lazily from Koin with no parameters and scoped to this fragment, so it outlives
     * configuration changes.
     */
    private val viewModel: ObdaTiaViewModel by viewModel { emptyParametersHolder() }

    companion object {
        fun createFragment() = ObdaTiaManagementContainerFragment()
    }

    @Composable
    private fun renderContent() {
        ObdaTiaManagementScreen(this@ObdaTiaManagementContainerFragment, viewModel)
    }

    // Refreshes the default card once a card was changed or deleted on another screen.
    private fun registerResultListeners() = with(this@ObdaTiaManagementContainerFragment) {
        // Registered on the activity's fragment manager, so results posted there under these keys
        // arrive here. With this fragment as lifecycle owner, a result is held until the fragment
        // is started, and the listener is removed on destroy.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "CARD_CHANGED_RESULT",
            this
        ) { requestKey, bundle ->
            onCardChangedResult(requestKey, bundle)
        }
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "CARD_DELETED_RESULT",
            this
        ) { requestKey, bundle ->
            onCardDeletedResult(requestKey, bundle)
        }
    }

    private fun onCardChangedResult(requestKey: String, bundle: Bundle) {
        viewModel.onEvent(SubscriptionAction.OnFetchDefaultCard(forceUpdate = true))
    }

    private fun onCardDeletedResult(requestKey: String, bundle: Bundle) {
        viewModel.onEvent(SubscriptionAction.OnFetchDefaultCard(forceUpdate = true))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.onEvent(SubscriptionAction.OnObserverSubscriptions)
        viewModel.onEvent(SubscriptionAction.OnSendAppMetricaViewEvent)
        registerResultListeners()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = ComposeView(requireContext()).apply {
        setContent {
            renderContent()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onCreate, and does not force, so the
        // view model decides whether to refetch.
        viewModel.onEvent(SubscriptionAction.OnFetchDefaultCard())
    }
}
