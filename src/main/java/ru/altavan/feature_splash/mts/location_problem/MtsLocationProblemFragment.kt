/*
 * Hosts the location-problem screen as Compose UI inside a fragment, handing the composable the
 * fragment itself and a view model scoped to it.
 */
package ru.altavan.feature_splash.mts.location_problem

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import theme.AppTheme
import locationproblemscreen.MtsLocationProblemScreen
import locationproblemviewmodel.MtsLocationProblemViewModel
import ru.altavan.core_android.api.component.BaseFragment

class MtsLocationProblemFragment : BaseFragment() {

    /**
     * Scoped to this fragment, so each recomposition receives the same view model instance.
     */
    private val viewModel by viewModels<MtsLocationProblemViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            // Wrapping the screen in AppTheme lets its composables read that theme's values.
            AppTheme {
                MtsLocationProblemScreen(this@MtsLocationProblemFragment, viewModel)
            }
        }
    }

}
