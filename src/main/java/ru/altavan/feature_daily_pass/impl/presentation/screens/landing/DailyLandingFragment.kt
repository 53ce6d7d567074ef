/*
 * Shows the daily-pass landing screen in Compose and feeds cities chosen on other screens back
 * into its view model. The arguments set by newInstance go to the Koin-created SolteTiaViewModel
 * as construction parameters. The Compose screen also gets this fragment and a CardSelectRouter.
 * Once the view exists, two fragment result listeners are registered, and each one turns a
 * returned city into an OnCityPreviewChanged event, so both result sources update the same
 * preview.
 */
package ru.altavan.feature_daily_pass.impl.presentation.screens.landing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.setFragmentResultListener
import cardSelect.CardSelectRouter
import ui.dailylanding.DailyLandingScreen
import soltetia.presentation.SolteTiaAction
import soltetia.presentation.SolteTiaViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_daily_pass.impl.presentation.screens.chooseCity.ChooseCityResult
import ru.altavan.feature_daily_pass.impl.presentation.screens.quabeZa.QuabeZaResult

class DailyLandingFragment : BaseFragment() {

    companion object {
        fun newInstance(screenState: String, initCityId: String?) = DailyLandingFragment().apply {
            val args = Bundle().apply {
                putString("ru.altavan.key.screen_state", screenState)
                putString("ru.altavan.key.city_init_id", initCityId)
            }
            arguments = args
        }
    }

    /**
     * The parameters are read lazily on first access, in positional order: screen state, then city
     * id, which may be null. This order must match what the view model's Koin definition expects.
     */
    private val landingViewModel: SolteTiaViewModel by viewModel(
        parameters = {
            parametersOf(
                requireArguments().getString("ru.altavan.key.screen_state"),
                requireArguments().getString("ru.altavan.key.city_init_id")
            )
        }
    )
    private val cityInteractor: CardSelectRouter by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent { DailyLandingScreen(viewModel = landingViewModel, fragment = this@DailyLandingFragment, cardSelectRouter = cityInteractor) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These run in onViewCreated, so they run again whenever the view is recreated;
        // registering for the same request key replaces the earlier listener.
        registerChooseCityResultListener()
        registerQuabeZaResultListener()
    }

    private fun registerChooseCityResultListener() {
        // The request key and bundle key must equal the ones used by the screen that sets this
        // result; if the bundle has no ChooseCityResult, no event is sent.
        setFragmentResultListener(
            requestKey = "choose city result code",
            listener = { _, res ->
                val result = res.getParcelable<ChooseCityResult>("choose city result")
                val model = landingViewModel
                result?.city?.let { model.onEvent(SolteTiaAction.OnCityPreviewChanged(it)) }
            }
        )
    }

    private fun registerQuabeZaResultListener() {
        // Listens under separate keys for a QuabeZaResult, whose city is never null, and forwards
        // it the same way as the choose-city result.
        setFragmentResultListener(
            requestKey = "define city result code",
            listener = { _, res ->
                val result = res.getParcelable<QuabeZaResult>("define city result")
                val model = landingViewModel
                result?.city?.let { model.onEvent(SolteTiaAction.OnCityPreviewChanged(it)) }
            }
        )
    }
}
