/*
 * Shows the outcome of an SBP payment attempt and offers the next step: return, retry, or close.
 * The view model drives everything through observed streams. configState picks one of four failure
 * layouts, bankActionState opens the bank app or a browser fallback, messageState finishes the
 * activity with a result, and screenState shows an error toast. Views are bound in onViewCreated
 * before any observer or listener is attached, because those callbacks use the lateinit view
 * fields.
 */
package ru.telvolin.paysdk.presentation.sbp.status

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.payment.model4.ScreenMode
import app.ui.extensions.setThrottledClickListener
import payment.ui.BankListInfo
import payment.ui.PaymentFailure
import res.IdRes
import res.LayoutIds
import res.ResId
import res.StringRes
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.presentation.base.PaySdkBaseFragment
import ru.telvolin.paysdkuikit.granat.button.EnabledState
import ru.telvolin.paysdkuikit.granat.button.MtsPaySdkUiKitButton
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle
import ru.telvolin.paysdkuikit.title.TitleParams
import toast.CustomToast
import utils.getErrorMessage
import utils.makeBrowsable
import utils.toIntent
import pay.ui.SbpPayView
import pay.ui.SbpPayViewModel
import pay.ui.SbpPayViewModelFactoryProvider

/**
 * Экран результата оплаты через СБП.
 *
 * Отображает статус операции и предоставляет действия для дальнейших шагов.
 */
internal class SBPStatusPayFragment : PaySdkBaseFragment(LayoutIds.fragment_sbp_status_pay) {

    /**
     * Typed as the SbpPayView interface but created in onCreate as an SbpPayViewModel, so it is
     * ready before onViewCreated and onResume use it.
     */
    private lateinit var viewModel: SbpPayView

    private lateinit var titleView: PaySdkUIKitViewTitle
    private lateinit var imageViewResult: ImageView
    private lateinit var textViewTitle: TextView
    private lateinit var textViewSubtitle: TextView
    private lateinit var buttonReturn: MtsPaySdkUiKitButton
    private lateinit var buttonRepeatOpen: MtsPaySdkUiKitButton

    /**
     * Read from PaySdk on every access rather than stored, so it follows whatever screen mode the
     * SDK currently reports.
     */
    override val heightMode: ScreenMode
        get() = PaySdk.getScreenMode()

    override fun setupTitle() {
        titleView.titleType = TitleParams.BareTitleParams(true, isFullScreen())
        titleView.setOnBackPressed(::closeOnBack)
        titleView.setOnClosePressed(::closeOnClose)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoping the provider to this fragment returns the same instance across configuration
        // changes.
        viewModel = ViewModelProvider(this, SbpPayViewModelFactoryProvider.createFactory())
            .get(SbpPayViewModel::class.java)
        // The cast requires the factory to produce an SbpPayViewModel; any other SbpPayView
        // implementation would throw ClassCastException here.
        lifecycle.addObserver(viewModel as SbpPayViewModel)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including when the user comes back from an app started by
        // openBankApp, so the view model is notified with the host package name each time.
        viewModel.onRedirect(requireContext().packageName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view fields must be assigned before the listener and observer setup below, since
        // those callbacks dereference the lateinit fields.
        registerBackCallback()

        titleView = view.findViewById(IdRes.title_view)
        imageViewResult = view.findViewById(IdRes.image_view_result)
        textViewTitle = view.findViewById(IdRes.text_view_title)
        textViewSubtitle = view.findViewById(IdRes.text_view_subtitle)
        buttonReturn = view.findViewById(IdRes.button_return)
        buttonRepeatOpen = view.findViewById(IdRes.button_repeat_open)

        setupClickListeners()
        observeState()
        observeResult()
        observeErrors()
    }

    private fun setupClickListeners() {
        // Return defers to the view model's back handling, and repeat restarts the payment flow
        // instead of navigating here.
        buttonReturn.setThrottledClickListener { viewModel.onBackPressed() }
        buttonRepeatOpen.setThrottledClickListener { viewModel.startPayment() }
    }

    private fun observeState() {
        viewModel.bankActionState.observeInView {
            openBankApp(it)
        }
        viewModel.configState.observeInView {
            render(it)
        }
    }

    private fun observeResult() {
        viewModel.messageState.observeInView { paySdkResultMessage ->
            val resultIntent = Intent().apply {
                // The message travels to the caller under the "paySdkResultMessage" extra with
                // result code 399. setResult comes before finish so the result is attached when
                // the activity closes.
                putExtra("paySdkResultMessage", paySdkResultMessage)
            }
            requireActivity().setResult(399, resultIntent)
            requireActivity().finish()
        }
    }

    private fun observeErrors() {
        // Errors only raise a toast; the current layout stays as it is.
        viewModel.screenState.observeInView { error ->
            CustomToast.Builder(requireContext())
                .setMessageLayout(getErrorMessage(error))
                .build().show()
        }
    }

    /**
     * Every branch sets visibility, enablement and text on the shared views, so switching from one
     * failure type to another leaves no state from the previous layout.
     */
    private fun render(config: PaymentFailure) {
        when (config) {
            PaymentFailure.AppNotFound -> showAppNotFound(config)
            is PaymentFailure.Default -> showDefault(config)
            is PaymentFailure.BankUnavailable -> showBankUnavailable(config)
            PaymentFailure.TokenCreate -> showTokenCreate(config)
        }
    }

    private fun openBankApp(action: BankListInfo) {
        // Analytics is recorded before the launch attempt, so it counts even when no app can
        // handle the intent.
        PaySdk.analytics().onOpenBankApp()
        try {
            requireActivity().startActivity(action.toIntent())
        } catch (notFound: ActivityNotFoundException) {
            // No app handles the bank intent: fall back to opening the link in a browser
            action.fallbackUrl()?.let { url ->
                val activity = requireActivity()
                val browserIntent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(url)
                    addCategory(Intent.CATEGORY_BROWSABLE)
                    // When Android resolves the activity, it uses the selector from makeBrowsable
                    // in place of this intent, while the data URI and browsable category stay on
                    // the main intent.
                    selector = Intent().makeBrowsable()
                }
                try {
                    activity.startActivity(browserIntent)
                } catch (noBrowser: ActivityNotFoundException) {
                    // No browsable app handles the link either: nothing is opened.
                }
            }
        }
    }

    private fun showAppNotFound(config: PaymentFailure) {
        titleView.titleType = TitleParams.BareTitleParams(true, isFullScreen())
        imageViewResult.setImageResource(ResId.ic_app_not_found)
        textViewTitle.text = getString(StringRes.app_not_found_title)
        textViewSubtitle.text = getString(StringRes.app_not_found_subtitle)
        // Only the return action is offered here; retrying would hit the same missing app.
        buttonReturn.isVisible = true
        buttonReturn.isEnabled = true
        buttonReturn.text = getString(StringRes.return_button)
        buttonReturn.loaderState = EnabledState.DISABLED
        buttonRepeatOpen.isVisible = false
    }

    private fun showDefault(config: PaymentFailure.Default) {
        titleView.titleType = TitleParams.BareTitleParams(true, isFullScreen())
        imageViewResult.setImageResource(ResId.ic_payment_failure)
        textViewTitle.text = getString(
            if (config.isReturnHidden()) StringRes.default_title_no_return else StringRes.default_title
        )
        textViewSubtitle.text = getString(
            if (config.isReturnHidden()) StringRes.default_subtitle_no_return else StringRes.default_subtitle
        )
        buttonReturn.isVisible = !config.isReturnHidden()
        buttonReturn.isEnabled = true
        buttonReturn.text = getString(StringRes.default_return_button)
        buttonReturn.loaderState = EnabledState.DISABLED
        buttonRepeatOpen.isVisible = true
        buttonRepeatOpen.text = getString(StringRes.default_repeat_button)
    }

    private fun showBankUnavailable(config: PaymentFailure.BankUnavailable) {
        titleView.titleType = TitleParams.BareTitleParams(true, isFullScreen())
        imageViewResult.setImageResource(ResId.ic_bank_unavailable)
        // The bank name fills the placeholder in the title string.
        textViewTitle.text = getString(StringRes.bank_unavailable_title, config.bankName())
        textViewSubtitle.text = getString(StringRes.bank_unavailable_subtitle)
        buttonReturn.isVisible = true
        // The return button stays visible but disabled and without text, and this is the only
        // layout that sets its loader to ENABLED.
        buttonReturn.isEnabled = false
        buttonReturn.text = null
        buttonReturn.loaderState = EnabledState.ENABLED
        buttonRepeatOpen.isVisible = false
    }

    private fun showTokenCreate(config: PaymentFailure) {
        titleView.titleType = TitleParams.BareTitleParams(true, isFullScreen())
        imageViewResult.setImageResource(ResId.ic_payment_failure)
        textViewTitle.text = getString(StringRes.token_create_title)
        textViewSubtitle.text = getString(StringRes.token_create_subtitle)
        // Unlike showAppNotFound, this layout respects isReturnHidden and always offers a retry
        // button with its own label.
        buttonReturn.isVisible = !config.isReturnHidden()
        buttonReturn.isEnabled = true
        buttonReturn.text = getString(StringRes.return_button)
        buttonReturn.loaderState = EnabledState.DISABLED
        buttonRepeatOpen.isVisible = true
        buttonRepeatOpen.text = getString(StringRes.token_create_repeat_button)
    }

    override fun onBackPressed() {
        // If the base fragment reports a previous step, navigation is delegated to the view model;
        // otherwise the view model is told of the close before the activity finishes.
        if (canGoBack()) {
            viewModel.navigateBack()
        } else {
            viewModel.onClose()
            requireActivity().finish()
        }
    }

    private fun closeOnBack() {
        // Sends the title's back arrow through the same branch as the system back action.
        onBackPressed()
    }

    private fun closeOnClose() {
        // The close icon always ends the flow, whatever canGoBack returns.
        viewModel.onClose()
        requireActivity().finish()
    }

    companion object
}
