/*
 * Shows a session-loading screen. It builds a session view model scoped to this fragment and a
 * presenter scoped to the host activity in onAttach, then starts the session on every resume. The
 * view model's streams drive the progress bar, logo, subtitle and full-screen error view. Retry
 * restarts the session, while back and close cancel it and finish the activity.
 */
package ru.telvolin.paysdk.presentation.init

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import by.kirich1409.viewbindingdelegate.viewBinding
import databinding.InfoLandingComponents
import app.payment.model4.ScreenMode
import app.payment.core.PayError
import app.progress.ProgressState
import app.progress.ProgressType
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.PaySdkPresenter
import ru.telvolin.paysdk.presentation.base.PaySdkBaseFragment
import ru.telvolin.paysdkuikit.title.TitleParams
import sdk.LayoutIds
import sdk.PresenterContract
import sdk.PresenterFactoryProvider
import sdk.StringRes
import session3.PaySessionViewModel
import session3.SessionViewModel
import session3.ViewModelFactoryProvider
import theme3.ColorThemeManager
import theme3.applyTextColor
import toast.CustomToast
import design.tokens.ColorToken
import ui.getErrorMessage
import payment.ui2.TitleButtonModel

class SimpleInitFragment : PaySdkBaseFragment(
    layoutResId = LayoutIds.B
) {
    private val binding: InfoLandingComponents by viewBinding(InfoLandingComponents::bind)
    /**
     * Assigned in onAttach, so it must not be touched before attachment.
     */
    private lateinit var viewModel: SessionViewModel

    /**
     * Obtained from the activity's ViewModelProvider, so every fragment in the same activity
     * shares one instance.
     */
    private lateinit var sharedViewModel: PresenterContract

    private fun setupButtonClick() {
        binding.paySdkRefillFullScreenErrorView.onButtonTopClicked = {
            onRetryClicked()
        }
    }

    private fun onRetryClicked() {
        viewModel.onStart()
    }

    /**
     * Called from onViewCreated, which runs after onAttach has set both view models.
     */
    private fun observeState() {
        observeInView(viewModel.sessionState, ::renderState)
        observeInView(viewModel.infoMessage, ::showErrorDialog)
        observeInView(viewModel.loadingState, ::showFullScreenError)
        observeInView(viewModel.errorMessage, ::showErrorView)
        observeInView(viewModel.processingState, ::applyLoadingState)
        observeInView(viewModel.retryCount, ::onIntEvent)
    }

    /**
     * The logo needs both showLogo and inProgress. The subtitle needs inProgress with type
     * LOAD_SESSION. For example, inProgress true with another type shows the bar but hides the
     * subtitle.
     */
    private fun renderState(state: ProgressState) {
        binding.paySdkRefillProgressBar.run {
            visibility = if (state.inProgress) View.VISIBLE else View.GONE
        }

        binding.paySdkImageViewLogo.run {
            visibility = if (state.showLogo && state.inProgress) View.VISIBLE else View.GONE
        }

        binding.paySdkMtsPayTextViewSubTitle.run {
            visibility = if (state.inProgress && (state.progressType == ProgressType.LOAD_SESSION)) View.VISIBLE else View.GONE
        }
    }

    private fun showErrorDialog(error: PayError) {
        CustomToast.InfoToastBuilder(requireContext())
            .setMessage(getErrorMessage(error))
            .build()
            .show()
    }

    /**
     * The logo is hidden on every emission, including false, so hiding the error view does not
     * bring the logo back.
     */
    private fun showFullScreenError(visible: Boolean) {
        binding.paySdkImageViewLogo.visibility = View.GONE
        binding.paySdkRefillFullScreenErrorView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The body text joins the error message, ". ", and a second string. For example, "Timeout"
     * becomes "Timeout. " followed by that string.
     */
    private fun showErrorView(error: PayError) {
        binding.paySdkRefillFullScreenErrorView.bindConfig(config = TitleButtonModel(
            titleError = getString(StringRes.q2),
            copyError = getErrorMessage(error) + ". " + requireContext().getString(StringRes.r2),
            titleButton = getString(StringRes.p2),
        ))
    }

    /**
     * Overrides are applied before either branch. With false, the code then switches to the system
     * theme. The presenter receives the flag in both cases.
     */
    private fun applyLoadingState(visible: Boolean) {
        ColorThemeManager.applyOverrides(requireContext())
        binding.apply {
            if (visible) {
                paySdkMtsPayTextViewSubTitle.applyTextColor(ColorToken.TEXT_PRIMARY)
                paySdkRefillFullScreenErrorView.applyTextStyles()
                paySdkRefillProgressBar.indeterminateTintList = ColorStateList.valueOf(
                    ColorThemeManager.resolveToken(ColorToken.CONTROL_PRIMARY_ACTIVE, requireContext())
                )
            } else {
                ColorThemeManager.useSystemTheme(requireContext())
            }
        }
        sharedViewModel.onCollectedChanged(visible)
    }

    override fun getHeightMode(): ScreenMode = PaySdk.apiHolder.getScreenMode()

    /**
     * The retry count is passed on unchanged.
     */
    private fun onIntEvent(cnt: Int) {
        sharedViewModel.checkVpnUsage(cnt)
    }

    private fun onCloseClicked() {
        onBackPressed()
    }

    private fun onBackClicked() {
        onBackPressed()
    }

    /**
     * Both title buttons end up here. The session is cancelled before the activity finishes.
     */
    override fun onBackPressed() {
        viewModel.cancel()
        requireActivity().finish()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val providerWeb = ViewModelFactoryProvider.instance.createViewModelFactory(requireContext())
        // The cast at the addObserver call relies on this lookup returning PaySessionViewModel.
        viewModel = ViewModelProvider(this, providerWeb).get(PaySessionViewModel::class.java)

        sharedViewModel = ViewModelProvider(requireActivity(), PresenterFactoryProvider.instance.getFactory())
            .get(PaySdkPresenter::class.java)

        // Registering the view model as an observer lets it receive this fragment's lifecycle
        // events.
        lifecycle.addObserver(viewModel as PaySessionViewModel)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning to the screen calls onStart again.
        viewModel.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        registerBackCallback()

        // This runs only on first creation, not when the view is rebuilt from saved state.
        if (savedInstanceState == null) {
            viewModel.onBackClicked()
        }
        observeState()
        setupButtonClick()
    }

    override fun setupTitle() {
        binding.title.apply {
            // The close button is shown only in full-screen mode.
            titleType = TitleParams.BareTitleParams(
                forced = false,
                withCloseButton = isFullScreen
            )

            onClosePressed = { onCloseClicked() }
            onBackPressed = { onBackClicked() }
        }
    }

    companion object
}
