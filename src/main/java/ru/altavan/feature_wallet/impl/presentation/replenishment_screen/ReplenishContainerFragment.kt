/*
 * Hosts the replenishment Compose screen in a fragment and turns fragment results from other
 * screens into ReplenishmentViewModel events. In onCreate it registers five result listeners on
 * the activity's fragment manager and logs the screen opening. onResume requests a data fetch
 * every time the fragment returns to the foreground. Card, card-deletion, APS and cashback results
 * become view model events, while the redirect result skips the view model and opens a link or a
 * fallback bottom sheet directly.
 */
package ru.altavan.feature_wallet.impl.presentation.replenishment_screen

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.wallet.ui2.ExternalLinks
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import BF.ReplenishScreen
import ru.altavan.base_cards.CardViewData
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.view.kaspi_launch_sheet.KaspiLaunchBottomSheet

class ReplenishContainerFragment : BaseFragment(), KoinComponent {

    private val viewModel: ReplenishmentViewModel by viewModel()

    /**
     * Listeners sit on the activity's fragment manager so results set by other fragments reach
     * this one. Passing this as the lifecycle owner means each result is delivered only while the
     * fragment is at least started, and the listener is removed when the fragment is destroyed.
     */
    private fun registerFragmentResults() {
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "CARD_CHANGED_RESULT",
            this,
        ) { requestKey: String, result: Bundle -> handleCardChangedResult(result) }

        requireActivity().supportFragmentManager.setFragmentResultListener(
            "APS_CHANGED_RESULT",
            this,
        ) { requestKey: String, result: Bundle -> handleApsChangedResult() }

        requireActivity().supportFragmentManager.setFragmentResultListener(
            "CARD_DELETED_RESULT",
            this,
        ) { requestKey: String, result: Bundle -> handleCardDeletedResult() }

        requireActivity().supportFragmentManager.setFragmentResultListener(
            "KASPI_REDIRECT_RESULT",
            this,
        ) { requestKey: String, result: Bundle -> handleKaspiRedirectResult(result) }

        requireActivity().supportFragmentManager.setFragmentResultListener(
            "MTS_CASHBACK_SELECT_RESULT",
            this,
        ) { requestKey: String, result: Bundle -> handleMtsCashbackResult(result) }
    }

    private fun handleMtsCashbackResult(result: Bundle) {
        val chosenAmount =
            result.getInt("MTS_CASHBACK_SELECT_RESULT_VALUE")
        viewModel.onEvent(ReplenishmentEvent.OnMtsCashbackSelected(amount = chosenAmount))
    }

    private fun handleCardChangedResult(result: Bundle) {
        val selectedCard =
            result.getParcelable<CardViewData?>("CARD_CHANGED_RESULT_VALUE") ?: CardViewData.NoCardViewData()
        viewModel.onEvent(ReplenishmentEvent.OnCardChange(selectedCard))
    }

    private fun handleApsChangedResult() {
        viewModel.onEvent(ReplenishmentEvent.OnUpdateAps)
    }

    private fun handleCardDeletedResult() {
        // Deletion is expressed as a change to no card, so the view model needs no separate
        // deletion event.
        viewModel.onEvent(ReplenishmentEvent.OnCardChange(CardViewData.NoCardViewData()))
    }

    private fun handleKaspiRedirectResult(result: Bundle) {
        val kaspiRedirectUrl = result.getString("KASPI_REDIRECT_URL")
        openKaspiLink(kaspiRedirectUrl)
    }

    private fun openKaspiLink(url: String?) {
        try {
            // The lookup is only a presence check: its result is discarded, and whether it throws
            // decides which path runs.
            requireActivity().packageManager
                .getPackageInfo(getString(ExternalLinks.KASPI_PACKAGE), 0)
        } catch (e: Exception) {
            // Kaspi app is not installed: show the launch sheet instead of the link
            requireActivity().supportFragmentManager.beginTransaction()
                .add(android.R.id.content, KaspiLaunchBottomSheet()).commit()
            return
        }
        // The redirect URL is opened as given with ACTION_VIEW once the package check has passed.
        val kaspiIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(kaspiIntent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here runs once per fragment instance, so the listeners are not added again
        // each time the view is recreated.
        registerFragmentResults()
        viewModel.onEvent(ReplenishmentEvent.OnLogOpenScreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The Compose content receives the fragment itself along with the view model.
        return ComposeView(requireContext()).apply {
            setContent {
                ReplenishScreen(this@ReplenishContainerFragment, viewModel)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, for example after returning from a card or cashback screen, so
        // data is reloaded each time, unlike the one-time log in onCreate.
        viewModel.onEvent(event = ReplenishmentEvent.OnFetchData)
    }
}
