/*
 * Hosts a Compose screen for an argument taken from the bundle and routes its events into one view
 * model. Results posted to the activity's fragment manager are turned into view model events;
 * there are three kinds: activation, card change and card deletion. Each onResume asks the view
 * model to fetch data.
 */
package ru.altavan.feature_pb_rent_start.impl.presentation.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.base_cards.CardViewData
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_pb_rent_start.api.entity.SollaTraArgument
import composeRuntime.ComposableHost

class SollaTraInfoFragmentContainer : BaseFragment() {

    /**
     * A missing or wrongly typed argument gives null here instead of throwing, and that null is
     * passed to the view model.
     */
    private val powerStationArgument: SollaTraArgument? by lazy {
        arguments?.get("POWER_STATION_ARGUMENT") as? SollaTraArgument
    }

    private val viewModel: SollaTraInfoViewModel by viewModel { parametersOf(powerStationArgument) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listeners sit on the activity's fragment manager with this fragment as lifecycle
        // owner. They receive results that other screens set there only while this fragment is at
        // least started, and they are removed when it is destroyed.
        registerResultListeners()
    }

    private fun registerResultListeners() {
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "PB_ACTIVATION_RESULT",
            this,
        ) { _, _ ->
            viewModel.handleEvent(InfoEvent.OnPdActivationResultReceived)
        }

        requireActivity().supportFragmentManager.setFragmentResultListener(
            "CARD_CHANGED_RESULT",
            this,
        ) { _, bundle ->
            val cardViewData = bundle.getParcelable<CardViewData>("CARD_CHANGED_RESULT_VALUE")
            viewModel.handleEvent(InfoEvent.OnCardsUpdate(cardViewData))
        }

        // A deletion is reported as an update carrying an empty card value, not null.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "CARD_DELETED_RESULT",
            this,
        ) { _, _ ->
            viewModel.handleEvent(InfoEvent.OnCardsUpdate(CardViewData.NoCardViewData()))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireContext()).apply {
            setContent {
                ComposableHost {
                    SollaTraScreen(
                        viewModel,
                        this@SollaTraInfoFragmentContainer,
                    )
                }
            }
        }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so data is fetched again each time the screen comes back to the
        // foreground.
        viewModel.handleEvent(InfoEvent.OnFetchData)
    }

    companion object {
        /**
         * Stores the argument under the key that powerStationArgument reads back.
         */
        fun newInstance(argument: SollaTraArgument): SollaTraInfoFragmentContainer {
            return SollaTraInfoFragmentContainer().also {
                it.arguments = Bundle().apply {
                    putParcelable("POWER_STATION_ARGUMENT", argument)
                }
            }
        }
    }
}
