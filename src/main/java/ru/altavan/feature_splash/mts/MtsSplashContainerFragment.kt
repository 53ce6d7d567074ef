/*
 * Hosts the splash screen as a Compose view wrapped in Loading and themed with splash_theme. Koin
 * creates the view model with the from-push flag taken from the arguments, which newInstance sets.
 * The view model is sent an event on each resume and when a soft-update result arrives through the
 * activity's fragment manager.
 */
package ru.altavan.feature_splash.mts

import loading.Loading
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import splashscreen.SplashScreen
import splash.SplashEvent
import splash.SplashViewModel
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_update.api.entity.SoftUpdateResult
import uikit.R

/**
 * Контейнер экрана сплеша.
 */
internal class MtsSplashContainerFragment : BaseFragment() {
    /**
     * Falls back to false when there are no arguments or the stored value is not a Boolean.
     */
    private val fromPushOpen: Boolean by lazy {
        arguments?.get(FROM_PUSH_OPEN_KEY) as? Boolean ?: false
    }

    /**
     * The flag is passed as a Koin parameter, so the arguments must be in place before the view
     * model is first accessed.
     */
    private val viewModel: SplashViewModel by viewModel {
        parametersOf(fromPushOpen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).also {
            it.setContent {
                Loading { SplashScreen(viewModel) }
            }
        }
    }

    /**
     * Cloning the inflater with a splash_theme wrapper makes views inflated for this fragment use
     * that theme instead of the activity's.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return super.onGetLayoutInflater(savedInstanceState)
            .cloneInContext(ContextThemeWrapper(requireContext(), R.style.splash_theme))
    }

    override fun onResume() {
        super.onResume()

        viewModel.sendEvent(SplashEvent.Resumed)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeUpdateResult()
    }

    private fun observeUpdateResult() {
        // Registers on the activity's fragment manager, not the child one, and is tied to the view
        // lifecycle. UpdateChecked is sent whenever the bundle holds any SoftUpdateResult,
        // whatever its value.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            UPDATE_RESULT_CODE,
            viewLifecycleOwner
        ) { _, data ->
            @Suppress("DEPRECATION")
            data.getParcelable<SoftUpdateResult>(UPDATE_RESULT_LABEL)?.let {
                viewModel.sendEvent(SplashEvent.UpdateChecked)
            }
        }
    }

    companion object {
        private const val FROM_PUSH_OPEN_KEY = "FROM_PUSH_OPEN_KEY"
        private const val UPDATE_RESULT_CODE = "UPDATE_RESULT_CODE"
        private const val UPDATE_RESULT_LABEL = "UPDATE_RESULT_LABEL"

        fun newInstance(fromPushOpen: Boolean): MtsSplashContainerFragment {
            return MtsSplashContainerFragment().also {
                it.arguments = Bundle().apply {
                    putBoolean(FROM_PUSH_OPEN_KEY, fromPushOpen)
                }
            }
        }
    }
}
