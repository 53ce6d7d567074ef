/*
 * Runs a 3-D Secure confirmation screen: a WebView3DSecure shows the bank's page while a
 * PaymentViewModel scoped to this fragment tracks loading, processing and error state. onCreate
 * obtains the view model and registers it as a lifecycle observer. onViewCreated finds the views
 * and gives the web view callbacks that forward its results and metrics to the view model. It then
 * subscribes to view model streams that push challenge data back into the web view and switch
 * between the web view and a progress panel. A message result ends the activity with result code
 * 399.
 */
package ru.telvolin.paysdk.presentation.confirm3ds

import toast.CustomToast
import confirm.PaymentInput
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.payment.model4.ScreenMode
import app.presenter.PaymentScreenView
import app.presenter.PaymentViewModel
import app.presenter.PaymentViewModelFactoryProvider
import app.ui.extensions.setVisible
import errortext.getErrorMessage
import resources.R
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.presentation.base.PaySdkBaseFragment
import ru.telvolin.paysdk.presentation.confirm3ds.view.WebView3DSecure
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle
import ru.telvolin.paysdkuikit.title.TitleParams

class Confirm3DSFragment : PaySdkBaseFragment(R.layout.fragment_confirm_3ds) {

    /**
     * Typed as PaymentScreenView but always created as PaymentViewModel in onCreate, which the
     * lifecycle cast there depends on.
     */
    private lateinit var viewModel: PaymentScreenView

    /**
     * Nullable because it is only found in onViewCreated; every use goes through ?., so calls made
     * while it is null do nothing.
     */
    private var webView: WebView3DSecure? = null
    private lateinit var progressBar: ProgressBar
    private lateinit var titleView: PaySdkUIKitViewTitle
    private lateinit var textViewTitleProceed3ds2: TextView
    private lateinit var textViewDescriptionProceed3ds2: TextView

    /**
     * These lambdas read viewModel only when invoked, so creating them at construction, before
     * onCreate sets the lateinit, does not touch it.
     */
    private val onSuccess: (PaymentInput) -> Unit =
        { viewModel.handleInputType(it) }

    private val onThreeDS2ParamsResult: (String) -> Unit =
        { viewModel.startPayment(it) }

    private val onStart3DSLoadUrl: (Map<String, Any?>) -> Unit =
        { viewModel.reportCustomEvent(it) }

    private val onFinish3DSLoadUrl: (Map<String, Any?>) -> Unit =
        { viewModel.reportMetricsEvent(it) }

    private val onStart3DSFingerPrint: (Map<String, Any?>) -> Unit =
        { viewModel.reportPaymentMetrics(it) }

    private val onFinish3DSFingerPrint: (Map<String, Any?>) -> Unit =
        { viewModel.reportMessage(it) }

    private val onWebViewError: (Map<String, Any?>) -> Unit =
        { viewModel.reportThreeDsError(it) }

    /**
     * Gives the same layout as processingState emitting true: the web view is hidden and the
     * progress bar and both proceed texts are shown.
     */
    private val finish3DS: () -> Unit = {
        webView?.setVisible(false)
        progressBar.setVisible(true)
        textViewTitleProceed3ds2.setVisible(true)
        textViewDescriptionProceed3ds2.setVisible(true)
    }

    private val loadingState: (Boolean) -> Unit =
        { viewModel.setLoading(it) }

    private val onAcsUrlSend: () -> Unit =
        { viewModel.onViewDetached() }

    /**
     * Must run after webView is assigned; if findViewById returned null, apply is skipped and no
     * callbacks are attached.
     */
    private fun webViewBinding() {
        webView?.apply {
            this.onSuccess = this@Confirm3DSFragment.onSuccess
            this.onThreeDS2ParamsResult = this@Confirm3DSFragment.onThreeDS2ParamsResult
            this.loadingState = this@Confirm3DSFragment.loadingState
            this.finish3DS = this@Confirm3DSFragment.finish3DS
            this.onAcsUrlSend = this@Confirm3DSFragment.onAcsUrlSend
            this.onWebViewError = this@Confirm3DSFragment.onWebViewError
            this.onStart3DSLoadUrl = this@Confirm3DSFragment.onStart3DSLoadUrl
            this.onFinish3DSLoadUrl = this@Confirm3DSFragment.onFinish3DSLoadUrl
            this.onStart3DSFingerPrint = this@Confirm3DSFragment.onStart3DSFingerPrint
            this.onFinish3DSFingerPrint = this@Confirm3DSFragment.onFinish3DSFingerPrint
        }
    }

    private fun observeResult() {
        viewModel.messageState.observeInView {
            // Returns the message to the caller under the "paySdkResultMessage" extra with result
            // code 399, then closes the hosting activity.
            requireActivity().apply {
                val intent = Intent().apply {
                    putExtra("paySdkResultMessage", it)
                }
                setResult(399, intent)
            }
            requireActivity().finish()
        }

        // Errors only show a toast; the screen stays open.
        viewModel.errorState.observeInView {
            CustomToast.InfoToastBuilder(requireContext())
                .setMessage(getErrorMessage(it))
                .build()
                .show()
        }
    }


    private fun observeViewState() {

        // Unlike processingState, loading leaves the proceed title and description untouched.
        viewModel.loadingState.observeInView {
            webView?.setVisible(!it)
            progressBar.setVisible(it)
        }

        viewModel.threeDsErrorEvent.observeInView {
            webView?.setConfirmationInfo(it)
        }

        // Each screenVisible emission asks the web view to continue its flow, whatever the emitted
        // value.
        viewModel.screenVisible.observeInView {
            webView?.proceed()
        }

        // The event carries both the challenge URL and the post data the web view sends with it.
        viewModel.resultEvent.observeInView {
            webView?.loadChallenge(it.url, it.postData)
        }

        viewModel.processingState.observeInView {
            webView?.setVisible(!it)
            progressBar.setVisible(it)
            textViewTitleProceed3ds2.setVisible(it)
            textViewDescriptionProceed3ds2.setVisible(it)
        }

        // true selects the "unavailable" description and false the "loading" one; the texts'
        // visibility is set by processingState or finish3DS.
        viewModel.resendAvailable.observeInView {
            if (it) {
                textViewDescriptionProceed3ds2.setText(R.string.pay_proceed_3ds_unavailable_description)
            } else {
                textViewDescriptionProceed3ds2.setText(R.string.pay_proceed_3ds_loading_description)
            }
        }
    }

    override fun setupTitle() {
        titleView.setTitleType(
            TitleParams.TitleWithRightIconQuestion(
                getString(R.string.pay_3ds_title),
                hasCloseButton = true,
                hasFullScreen = isFullScreen(),
                titleGravity = 17
            )
        )
        // The title's back arrow follows the same path as the system back press.
        titleView.onBackPressed = { goBack() }
        titleView.onClosePressed = { handleClose() }
    }

    private fun goBack() {
        onBackPressed()
    }

    /**
     * Ends the view model session before finishing the activity, with no result set.
     */
    private fun handleClose() {
        viewModel.closeSession()
        requireActivity().finish()
    }

    /**
     * If canGoBack is true, the view model handles the back step; otherwise the session closes and
     * the activity finishes, as with the close button.
     */
    override fun onBackPressed() {
        if (canGoBack()) {
            viewModel.onBack()
        } else {
            viewModel.closeSession()
            requireActivity().finish()
        }
    }

    /**
     * Full screen only when the SDK mode is FULL_SCREEN; any other mode falls back to TOP.
     */
    override fun getHeightMode(): ScreenMode =
        PaySdk.getScreenMode().takeIf { it == ScreenMode.FULL_SCREEN } ?: ScreenMode.TOP

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(
            this,
            PaymentViewModelFactoryProvider.createFactory()
        ).get(PaymentViewModel::class.java)
        // Registering the view model as a lifecycle observer lets it receive this fragment's
        // lifecycle events.
        lifecycle.addObserver(viewModel as PaymentViewModel)
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
        // The web view resumes before the view model's onResume runs.
        viewModel.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Web view state goes into the fragment's bundle; onViewCreated reads it back only when a
        // saved bundle exists.
        webView?.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerBackCallback()
        webView = view.findViewById(R.id.web_view_3ds)
        if (savedInstanceState != null) {
            // Restored before the callbacks are bound and the observers are registered.
            webView?.restoreState(savedInstanceState)
        }

        progressBar = view.findViewById(R.id.progress_bar)
        titleView = view.findViewById(R.id.title_view)
        textViewTitleProceed3ds2 = view.findViewById(R.id.text_view_title_proceed_3ds2)
        textViewDescriptionProceed3ds2 = view.findViewById(R.id.text_view_description_proceed_3ds2)
        // Binding comes after all findViewById calls, because finish3DS and the observers use
        // progressBar and the proceed texts.
        webViewBinding()
        observeViewState()
        observeResult()
    }

    companion object
}
