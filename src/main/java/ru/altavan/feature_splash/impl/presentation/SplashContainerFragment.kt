/*
 * Hosts the splash flow in a Compose-drawn fragment. It forwards onCreate and onResume to the view
 * model as screen events. It shows an animation screen until its done callback sets a saved flag,
 * then draws the injected splash screen while the logo animation starts. Layout inflation is
 * rethemed through a wrapped context. A listener on the activity's fragment manager turns a
 * non-null soft update result into a view model event.
 */
package ru.altavan.feature_splash.impl.presentation

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.ComposeView
import kotlinx.coroutines.launch
import splash.view.AnimatedLogo
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.resources2.TextIds
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_update.api.entity.SoftUpdateResult
import app.splash2.ScreenEvent
import app.splash2.SplashViewModel
import splashanimation.SplashAnimationScreen
import splash.SplashScreen

class SplashContainerFragment : BaseFragment() {

    private val viewModel: SplashViewModel by viewModel()
    private val splashScreen: SplashScreen by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.handleEvent(ScreenEvent.OnCreate)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ComposeView(requireContext()).apply {
        setContent {
            val scope = rememberCoroutineScope()
            // rememberSaveable stores the flag in saved instance state, so a recreated view keeps
            // showing the injected screen once the animation has finished.
            val visibleScreen = rememberSaveable { mutableStateOf(value = false) }

            Box {
                // The animation is shown until it reports completion, then the injected screen takes over
                if (!visibleScreen.value) {
                    SplashAnimationScreen(
                        splashViewModel = viewModel,
                        onAnimationDoneClicked = { scope.launch { visibleScreen.value = true } }
                    )
                } else {
                    splashScreen.Draw()
                }
                // Drawn after the branch inside the Box, so the logo sits above whichever screen
                // is shown; its animation starts when the flag turns true.
                AnimatedLogo(
                    isStarted = visibleScreen.value
                )
            }
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        val contextThemeWrapper = ContextThemeWrapper(requireContext(), TextIds.splashTheme)
        // Views inflated through this fragment's inflater pick up the theme given by
        // TextIds.splashTheme instead of the host's.
        return inflater.cloneInContext(contextThemeWrapper)
    }

    override fun onResume() {
        super.onResume()
        viewModel.handleEvent(ScreenEvent.OnResume)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so the listener is dropped with the view and registered
        // again for each new view.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "UPDATE_RESULT_CODE",
            viewLifecycleOwner
        ) { _, resultBundle ->
            val updateResult = resultBundle.getParcelable<SoftUpdateResult>("UPDATE_RESULT_LABEL")
            // A result bundle with no parcelable under that key yields null and is ignored.
            if (updateResult != null) {
                viewModel.handleEvent(ScreenEvent.OnUpdateResultHandled)
            }
        }
    }

    companion object {
        fun create(): SplashContainerFragment {
            return SplashContainerFragment()
        }
    }
}
