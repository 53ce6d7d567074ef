/*
 * Shows the splash screen in Compose and relays soft-update results to its view model. A flag
 * saying whether the screen was opened from a push notification travels in the fragment arguments,
 * is read lazily, and is passed as a parameter when the view model is resolved. Once the view
 * exists, a listener on the activity's fragment manager turns a non-null update result into a
 * SoftUpdateResultReceived action. The layout inflater is rethemed with the default theme style.
 */
@file:OptIn(KoinInternalApi::class)

package ru.altavan.feature_splash.standart

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_update.api.entity.SoftUpdateResult
import splashscreen.SplashScreen
import splashviewmodel.SplashAction
import splashviewmodel.SplashViewModel
import uistyles.ThemeStyles
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.annotation.KoinInternalApi

class SplashContainerFragment : BaseFragment() {

    companion object {
        private const val FROM_PUSH_OPEN_KEY = "FROM_PUSH_OPEN_KEY"

        fun newInstance(fromPushOpen: Boolean): SplashContainerFragment =
            SplashContainerFragment()
                .apply { arguments = Bundle().apply { putBoolean(FROM_PUSH_OPEN_KEY, fromPushOpen) } }
    }

    /**
     * A missing argument, or a value that is not a Boolean, yields false.
     */
    private val fromPushOpen by lazy { arguments?.get(FROM_PUSH_OPEN_KEY) as? Boolean ?: false }

    // Resolves the view model through the DI container, passing fromPushOpen as its parameter.
    private val viewModel: SplashViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Built on first use against this fragment's viewModelStore, and the parameter lambda
        // supplies fromPushOpen at creation time.
        resolveViewModel(
            SplashViewModel::class,
            viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            getKoinScope(),
            { parametersOf(fromPushOpen) },
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            SplashScreen(viewModel)
        }
    }

    /**
     * Clones the inflater into a context wrapped with ThemeStyles.defaultTheme, so views inflated
     * through it get that theme.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater =
        super.onGetLayoutInflater(savedInstanceState)
            .cloneInContext(
                ContextThemeWrapper(
                    requireContext(),
                    ThemeStyles.defaultTheme,
                )
            )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here because viewLifecycleOwner is only available once the view has been
        // created.
        registerUpdateListener()
    }

    private fun registerUpdateListener() {
        // Bound to viewLifecycleOwner, so the listener is removed when the view is destroyed and
        // registered again with the next view.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "UPDATE_RESULT_CODE",
            viewLifecycleOwner
        ) { _, data ->
            val result: SoftUpdateResult? =
                data.getParcelable("UPDATE_RESULT_LABEL")
            // Only the arrival of a result is reported, not its content, and a missing or null
            // result is ignored.
            if (result != null) viewModel.onAction(SplashAction.SoftUpdateResultReceived)
        }
    }
}
