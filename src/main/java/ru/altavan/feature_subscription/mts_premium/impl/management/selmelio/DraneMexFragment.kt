/*
 * Shows a Compose screen for a DraneMexEntryData passed in when the fragment is built. newInstance
 * stores the data in the arguments bundle under FREEZE_ENTRY_DATA_KEY. entryData reads it back
 * from that key, and the Koin view model receives it as a constructor parameter. Once created, the
 * fragment sends an Open then a Close event to the view model, and onCreateView hands the same
 * view model to the screen.
 */
package ru.altavan.feature_subscription.mts_premium.impl.management.selmelio

import premium.freeze.FirstCancelOfferEvent
import premium.freeze.DraneMexEntryViewModel
import dranemex.DraneMexFlowScreen as DraneMexScreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf

import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_subscription.mts_premium.api.entity.DraneMexEntryData

internal class DraneMexFragment :
    BaseFragment(),
    KoinComponent {

    /**
     * Resolved on first use; an argument that is missing or is not a DraneMexEntryData throws
     * IllegalArgumentException whose message is only the key name.
     */
    private val entryData by lazy {
        arguments?.get(FREEZE_ENTRY_DATA_KEY) as? DraneMexEntryData
            ?: throw IllegalArgumentException(FREEZE_ENTRY_DATA_KEY)
    }

    /**
     * The Koin delegate is lazy, so entryData is first needed when viewModel is first used, which
     * happens in onCreate.
     */
    private val viewModel by viewModel<DraneMexEntryViewModel> {
        parametersOf(entryData)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Open is always sent before Close, and the pair is sent again on every onCreate,
        // including after the fragment is recreated.
        viewModel.handleEvent(FirstCancelOfferEvent.Open)
        viewModel.handleEvent(FirstCancelOfferEvent.Close)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // The screen gets the fragment itself along with the view model.
        setContent {
            DraneMexScreen(
                fragment = this@DraneMexFragment,
                viewModel = viewModel
            )
        }
    }

    companion object {
        /**
         * Use this factory so that the argument entryData needs is set under the right key.
         */
        fun newInstance(draneMexEntryData: DraneMexEntryData) =
            DraneMexFragment().apply {
                arguments = bundleOf(
                    FREEZE_ENTRY_DATA_KEY to draneMexEntryData
                )
            }
    }
}

/**
 * The same key is used for writing in newInstance and for reading in entryData.
 */
private const val FREEZE_ENTRY_DATA_KEY = "FREEZE_ENTRY_DATA"
