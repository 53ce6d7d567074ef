/*
 * Collects a CVC for an already known card and submits it to a `CvcActions` view model. State from
 * `viewModel.state` goes to `renderState`, which sets button text, error, loading and the masked
 * card number in one pass. One-off events from `viewModel.events` either finish the activity or
 * show a toast. The CVC field is cleared in `onStop`, so a returning user must enter it again. A
 * `DYNAMIC` height mode from the base class is shown as `TOP`.
 */
package ru.telvolin.paysdk.presentation.cardinput

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import by.kirich1409.viewbindingdelegate.viewBinding
import app.cvc.CvcActions
import app.cvc.CvcViewModel
import app.cvc.CvcViewModelFactoryProvider
import app.error.ErrorEvent
import app.ui.extensions.getDimenPixels
import app.ui.extensions.setThrottledClickListener
import app.payment.model4.ScreenMode
import payment.card2.CardInfo
import ru.telvolin.paysdk.R
import ru.telvolin.paysdk.databinding.MtsPaySdkFragmentCardInputBinding
import ru.telvolin.paysdk.presentation.base.PaySdkBaseFragment
import ru.telvolin.paysdkuikit.title.TitleParams
import app.pay.card.CardInputState
import toast.CustomToast
import layout.Edge
import layout.Tooltip

internal class CardInputFragment : PaySdkBaseFragment(R.layout.mts_pay_sdk_fragment_card_input) {

    private val binding by viewBinding(MtsPaySdkFragmentCardInputBinding::bind)

    /**
     * Assigned in `onCreate`, before any view setup reads it.
     */
    private lateinit var viewModel: CvcActions

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, CvcViewModelFactoryProvider.createFactory())[CvcViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerBackCallback()
        setupBackPressed()
        setupCvcInfo()
        setupPayButton()
        observeViewModel()
    }

    private fun setupPayButton() {
        binding.mtsPaySdkCardInputButtonPay.setThrottledClickListener {
            // A null CVC is sent as an empty string, leaving validation to the view model.
            viewModel.submitCvc(binding.cardInput.cvc.orEmpty())
        }
    }

    private fun setupCvcInfo() {
        // The callback argument is passed to the tooltip builder, and the tooltip is placed on its
        // top edge.
        binding.cardInput.onInfoCVCClicked = {
            Tooltip.Builder(it)
                .setTextResId(R.string.paysdk_cvc_dialog_description)
                .setGravity(Edge.TOP)
                .build()
                .show()
        }
    }

    private fun observeViewModel() {
        observeInView(viewModel.state, ::renderState)
        // State is re-rendered whole on each emission, while events are handled once each.
        observeInView(viewModel.events, ::handleEvent)
    }

    /**
     * All four parts are set on every render, so no part keeps a value from an earlier state.
     */
    private fun renderState(state: CardInputState) {
        showPayButtonText(state.buttonPayTextResId)
        showError(state.errorTextResId)
        setLoading(state.isLoading)
        showCardNumber(state.cardInfo, state.cardPanLastDigits)
    }

    private fun handleEvent(event: ErrorEvent) = when (event) {
        // `NoError` counts as success and closes the whole activity.
        ErrorEvent.NoError -> requireActivity().finish()
        is ErrorEvent.ToastError -> {
            // The bottom margin comes from a dimension resource so the toast sits clear of the
            // bottom of the screen.
            CustomToast.InfoToastBuilder(requireContext())
                .setMarginBottom(requireContext().getDimenPixels(R.dimen.paysdk_cvc_toast_margin_bottom))
                .setMessage(event.errorText)
                .build()
                .show()
        }
    }

    private fun showPayButtonText(buttonPayTextResId: Int) {
        binding.mtsPaySdkCardInputButtonPay.text = getString(buttonPayTextResId)
    }

    private fun showCardNumber(cardInfo: CardInfo?, cardPanLastDigits: String?) {
        // With the last digits present, the number is shown through the PAN mask, the date gets a
        // fixed mask and input is locked. Otherwise the `cardInfo` branch does nothing.
        cardPanLastDigits?.let {
            binding.cardInput.apply {
                number = getString(R.string.paysdk_card_pan_mask, cardPanLastDigits)
                date = getString(R.string.paysdk_card_date_mask)
                lockInput()
            }
        } ?: cardInfo?.let { }
    }

    private fun showError(errorTextResId: Int?) {
        binding.error.apply {
            // Text is replaced only for a non-null id; a null id hides the view but leaves the old
            // text in it.
            errorTextResId?.let { setText(getString(it)) }
            // For example, a null id gives `GONE` and id `R.string.x` gives `VISIBLE`.
            visibility = errorTextResId?.let { View.VISIBLE } ?: View.GONE
        }
    }

    private fun setLoading(isLoading: Boolean) = with(binding) {
        // The input is disabled while loading, so the CVC cannot change during a submit.
        cardInput.isEnabled = !isLoading
        mtsPaySdkCardInputButtonPay.setLoading(isLoading)
    }

    override fun setupTitle() {
        binding.titleView.apply {
            titleType =
                TitleParams.TitleWithRightIconQuestion(
                    titleText = getString(R.string.paysdk_cvc_title),
                    subtitleText = getString(R.string.paysdk_cvc_hint),
                    showBackArrow = true,
                    isFullScreen = isFullScreen())
            // Only back is offered in the title; the close button is hidden.
            setButtonCloseVisibility(isVisible = false)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the screen becomes visible, including returns from the background.
        viewModel.onStart()
    }

    override fun onStop() {
        // Cleared before `super.onStop()`, so the entered CVC does not stay in the view while the
        // screen is stopped.
        binding.cardInput.cvc = null
        super.onStop()
    }

    /**
     * For example, `DYNAMIC` becomes `TOP`, while `FULL_SCREEN` passes through unchanged.
     */
    override fun getHeightMode(): ScreenMode = when (val mode = super.getHeightMode()) {
        ScreenMode.DYNAMIC -> ScreenMode.TOP
        else -> mode
    }

    override fun onBackPressed() {
        // Back is delegated to `viewModel.close()` instead of finishing the activity here.
        viewModel.close()
    }

    private fun setupBackPressed() {
        // The title's back arrow goes through the same handler as the system back.
        binding.titleView.onBackPressed = { onBackPressed() }
    }

    companion object
}
