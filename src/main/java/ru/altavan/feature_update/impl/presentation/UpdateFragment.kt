/*
 * Shows the update screen as a Compose view inside a fragment. newInstance stores the UpdateType
 * name in the arguments, and the Koin view model reads it back as its creation parameter. Both the
 * fragment and that view model are handed to UpdateScreen.
 */
package ru.altavan.feature_update.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_update.api.entity.UpdateType
import update.presentation.UpdateScreen
import update.presentation.UpdateViewModel

class UpdateFragment : BaseFragment() {

    private val viewModel: UpdateViewModel by viewModel {
        // This runs on first access of viewModel, so arguments must already be set
        // (requireArguments throws otherwise). A missing key falls back to HARD, and a string
        // matching no constant makes valueOf throw.
        parametersOf(
            UpdateType.valueOf(
                requireArguments().getString(
                    UPDATE_TYPE_ARGUMENT,
                    "HARD",
                )
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent { renderContent() }
    }

    @Composable
    private fun renderContent() {
        UpdateScreen(fragment = this, viewModel = viewModel)
    }

    companion object {
        private const val UPDATE_TYPE_ARGUMENT = "UPDATE_TYPE_ARGUMENT"

        fun newInstance(updateType: UpdateType): UpdateFragment {
            val args = Bundle()
            // Stored by enum name so valueOf can restore it.
            args.putString(UPDATE_TYPE_ARGUMENT, updateType.name)
            val fragment = UpdateFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
