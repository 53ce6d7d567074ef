/*
 * Runs the one-time-code step of a payment. It builds an OTP view model from the PaySdk
 * singleton's config, component, repository and serializer, and wires the OTP input view's
 * callbacks to it. It then draws the model's observable state (timer, loading, errors, code hint)
 * back into the view. While the fragment is started, it also listens for SMS Retriever broadcasts,
 * launches the consent intent they carry and passes the approved SMS text to the model. When the
 * model publishes a payment result, the activity receives it as a result extra and finishes.
 */
package ru.telvolin.paysdk.presentation.otp

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.auth.api.phone.SmsRetriever
import app.payment.core.PayError
import app.analytics.events.AutoPaymentHandler
import app.analytics.events.OtpConfirmationGateway
import app.analytics.events.ResultMessageFactory
import events.ShareDataAvailability
import app.payment.model4.PaymentResult
import app.payment.model4.ScreenMode
import payment.otp.OtpView
import payment.otp.OtpViewModel
import payment.otp.OtpViewModelFactoryProvider
import resources.IdRes
import resources.LayoutIds
import resources.StringRes
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.presentation.base.PaySdkBaseFragment
import ru.telvolin.paysdkuikit.PaySdkUIKitOTPInputView2
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle
import ru.telvolin.paysdkuikit.title.TitleParams
import sms.SmsConsentReceiver
import app.verification.OtpSendResult
import toast.CustomToast
import ui.getErrorMessage

internal class OTPFragment : PaySdkBaseFragment(LayoutIds.otpFragment) {

    /**
     * Typed as the OtpView interface but built as OtpViewModel; onCreate casts it back to register
     * it as a lifecycle observer, so the factory must keep returning that class.
     */
    private lateinit var viewModel: OtpView
    private lateinit var otpView: PaySdkUIKitOTPInputView2
    private lateinit var titleView: PaySdkUIKitViewTitle

    // Receives the SMS Retriever broadcast and hands over the user-consent intent
    private val smsReceiver = SmsConsentReceiver { intent ->
        forwardSmsIntent(intent)
    }

    /**
     * Registered while the fragment is constructed, since activity-result launchers must exist
     * before the fragment is started; the consent screen's outcome goes to handleSmsResult.
     */
    private val consentLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handleSmsResult(result)
    }

    override fun getHeightMode(): ScreenMode {
        return PaySdk.getScreenMode()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val gateway = OtpConfirmationGateway(
            PaySdk.instance.config,
            PaySdk.instance.payComponent
        )
        val factory = ShareDataAvailability(PaySdk.instance.payComponent)
        val resultMessageFactory = ResultMessageFactory(PaySdk.instance.payComponent)
        viewModel = ViewModelProvider(
            this,
            OtpViewModelFactoryProvider.instance.createFactory(
                gateway,
                factory,
                resultMessageFactory,
                PaySdk.instance.payRepository,
                PaySdk.instance.payComponent,
                AutoPaymentHandler(
                    PaySdk.instance.config,
                    PaySdk.instance.payComponent
                ),
                PaySdk.instance.serializer
            )
        )[OtpViewModel::class.java]

        // The cast fails at runtime if the provider yields any other OtpView implementation.
        lifecycle.addObserver(viewModel as OtpViewModel)
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the fragment becomes visible, so a partly typed code is cleared after any
        // pause.
        viewModel.onStart()
        otpView.resetInput()
    }

    override fun onStart() {
        super.onStart()
        // Registration here pairs with unregistration in onStop, so broadcasts arrive only while
        // the fragment is started; SEND_PERMISSION limits senders to holders of the Play services
        // permission.
        ContextCompat.registerReceiver(
            requireContext(),
            smsReceiver,
            IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
            SmsRetriever.SEND_PERMISSION,
            null,
            2
        )
        // Consent listening starts after the receiver exists, so the resulting broadcast has
        // somewhere to land.
        startSmsConsent()

    }

    override fun onStop() {
        super.onStop()
        // Must stay paired with onStart, because unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        requireContext().unregisterReceiver(smsReceiver)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The views are looked up before setupOtpView and the observers run, because both touch
        // otpView and titleView.
        registerBackCallback()

        otpView = view.findViewById(IdRes.otpInputView)
        titleView = view.findViewById(IdRes.titleView)

        setupOtpView()
        observeViewModel()

        observeResult()
    }


    private fun observeResult() {
        observeInView(viewModel.screenModel, ::finishWithResult)
    }

    /**
     * The caller reads the outcome from the "paySdkResultMessage" extra under result code 399,
     * then the whole activity closes.
     */
    private fun finishWithResult(result: PaymentResult) {
        requireActivity().setResult(
            399,
            Intent().putExtra(
                "paySdkResultMessage",
                result
            )
        )
        requireActivity().finish()
    }


    private fun observeViewModel() {
        observeInView(viewModel.timerSeconds, ::applyTimeLeft)
        observeInView(viewModel.timerText, ::setOtpText)
        observeInView(viewModel.loadingState, ::applyInputEnabled)
        observeInView(viewModel.retryVisible, ::restartOtpInput)
        observeInView(viewModel.errorState, ::showOtpError)
        observeInView(viewModel.codeHint, ::applyCode)
        observeInView(viewModel.resultMessage, ::showErrorDialog)
        observeInView(viewModel.resultState, ::handleRetrieveState)
    }


    private fun applyTimeLeft(timeLeft: Int) {
        otpView.timeLeft = timeLeft
    }

    private fun setOtpText(text: String) {
        otpView.configure(text)
    }

    private fun applyInputEnabled(enabled: Boolean) {
        otpView.setInProgress(enabled)
    }

    /**
     * A false value is ignored; only true clears the input.
     */
    private fun restartOtpInput(restart: Boolean) {
        if (restart) {
            otpView.resetInput()
        }
    }

    private fun showOtpError(error: PayError) {
        otpView.showCodeError(getErrorMessage(error))
    }

    private fun applyCode(code: String) {
        otpView.code = code
    }

    private fun showErrorDialog(error: PayError) {
        CustomToast.InfoToastBuilder(requireContext())
            .setMessage(getErrorMessage(error))
            .build()
            .show()
    }

    /**
     * A successful resend starts a new consent listen for the freshly sent SMS before telling the
     * user the code went out; failures show nothing here.
     */
    private fun handleRetrieveState(sendResult: OtpSendResult) {
        if (sendResult.isSuccess) {
            startSmsConsent()
            CustomToast.WarningToastBuilder(requireContext())
                .setMessage(getString(StringRes.codeSentMessage))
                .build()
                .show()
        }
    }

    private fun setupOtpView() {
        // Fixes the expected code at five digits; once five are entered, onCodeEntryCompleted
        // hands them to submitCode.
        otpView.configure(length = 5)
        otpView.onCodeEntryCompleted = ::submitCode
        otpView.onTimerFinished = ::onTimerFinished
        otpView.onResendCodeClick = ::onResendCode
    }

    private fun submitCode(code: String) {
        viewModel.submitCode(code)
    }


    private fun onTimerFinished() {}

    private fun onResendCode() {
        viewModel.resendCode()
    }

    override fun setupTitle() {
        titleView.titleType = TitleParams.TitleWithRightIconQuestion(
            getString(StringRes.otpTitle),
            isBackVisible = true,
            isFullScreen = isFullScreen(),
            gravity = Gravity.CENTER
        )
        titleView.onBackPressed = ::handleBackPressed
        titleView.onClosePressed = ::handleClosePressed
    }


    private fun handleBackPressed() {
        onBackPressed()
    }

    /**
     * Closing notifies the view model and finishes without calling setResult, so the caller sees
     * whatever result was set before, if any.
     */
    private fun handleClosePressed() {
        viewModel.onBackClick()
        requireActivity().finish()
    }


    private fun startSmsConsent() {
        // A null sender means consent is requested for a matching SMS from any number.
        with(SmsRetriever.getClient(requireContext())) {
            startSmsUserConsent(null)
        }
    }

    /**
     * A denied consent (non-OK result) or an intent without message text is dropped silently,
     * leaving manual entry as the only path.
     */
    private fun handleSmsResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == Activity.RESULT_OK) {
            val message = activityResult.data?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
            if (message != null) {
                viewModel.onSmsReceived(message)
            }
        }
    }

    private fun forwardSmsIntent(intent: Intent) {
        consentLauncher.launch(intent)
    }

    /**
     * When canGoBack is true, the view model handles the cancel and the screen stays; otherwise
     * the back press is reported and the activity finishes.
     */
    override fun onBackPressed() {
        if (canGoBack()) {
            viewModel.onCancelClick()
        } else {
            viewModel.onBackClick()
            requireActivity().finish()
        }
    }

    companion object

}
