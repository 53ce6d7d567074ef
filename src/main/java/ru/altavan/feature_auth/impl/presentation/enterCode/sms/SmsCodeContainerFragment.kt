/*
 * Hosts the SMS code screen in a ComposeView and turns outside input into view model events: back
 * presses, a code read from an SMS through the user consent flow, and a fragment result from
 * another screen. In onCreate it registers the receiver, gives it a callback that launches the
 * consent intent through the result launcher, and then starts user consent. The launcher's result
 * goes to SmsConsentHelper, and the code it yields becomes an OnCodeChanged event. The receiver
 * stays registered from onCreate until onDestroy, and the view model is built from the argument
 * that newInstance puts in the bundle.
 */
package ru.altavan.feature_auth.impl.presentation.enterCode.sms

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.input.TextFieldValue
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_auth.api.SmsCodeArgument
import smsconsent.ConsentCallback
import smsconsent.EmptyStore
import smsconsent.SmsConsentHelper

class SmsCodeContainerFragment : BaseFragment() {
    private val viewModel: SmsCodeViewModel by viewModel { parametersOf(argument) }

    private val receiver: EmptyStore by inject()

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the fragment is created.
     */
    private val consentLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { consentResult ->
            onConsentResult(consentResult)
        }

    /**
     * Resolved lazily on the first view model access, so arguments must already be set; a missing
     * or wrongly typed value throws IllegalArgumentException with the key as its message.
     */
    private val argument: SmsCodeArgument by lazy {
        requireNotNull(arguments?.get(SMS_CODE_ARGUMENT_KEY) as? SmsCodeArgument) {
            SMS_CODE_ARGUMENT_KEY
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Done in onCreate to pair with the unregister in onDestroy, so the receiver survives view
        // recreation.
        registerSmsReceiver()
        listenCalneFenResult()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        ComposeView(requireContext()).apply {
            setContent {
                SmsCodeScreen(viewModel = viewModel)
            }
        }

    override fun onDestroy() {
        super.onDestroy()
        // Failures are ignored, for example when the receiver was never registered.
        runCatching {
            requireActivity().unregisterReceiver(receiver)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner so the callback is removed with the view and not added twice
        // after recreation; being enabled, it takes every back press away from the default
        // handling.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            createBackCallback()
        )
    }

    private fun createBackCallback(): OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.handleEvent(SmsCodeEvent.OnBackClicked)
            }
        }

    private fun onOtpEntered(otpCode: String) {
        // Wrapped in TextFieldValue so a code from an SMS follows the same path as typed input.
        viewModel.handleEvent(SmsCodeEvent.OnCodeChanged(TextFieldValue(otpCode)))
    }

    private fun registerSmsReceiver() {
        // The broadcast is only accepted from senders holding the Play services send permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the export flag can be passed; the receiver is exported because the
            // broadcast comes from outside the app.
            requireActivity().registerReceiver(
                receiver,
                IntentFilter(SMS_EMPTY),
                EMPTY_SEND_PERMISSION,
                null,
                Context.RECEIVER_EXPORTED
            )
        } else {
            requireActivity().registerReceiver(
                receiver,
                IntentFilter(SMS_EMPTY),
                EMPTY_SEND_PERMISSION,
                null
            )
        }
        receiver.setConsentCallback(
            object : ConsentCallback {
                override fun onConsentIntent(consentIntent: Intent) {
                    // Launch failures are ignored, so the user simply types the code instead.
                    runCatching { consentLauncher.launch(consentIntent) }
                }
            }
        )

        // Called only after the receiver and its callback are in place, so the resulting broadcast
        // has somewhere to go.
        SmsConsentHelper.startSmsUserConsent(requireContext())
    }

    private fun onConsentResult(result: ActivityResult) {
        SmsConsentHelper.handleConsentResult(result) { otpCode -> onOtpEntered(otpCode) }
    }

    private fun listenCalneFenResult() {
        // Listens on the activity's fragment manager, so the other screen must set its result
        // there under CONNECT_CPF_RESULT; passing this removes the listener when the fragment is
        // destroyed.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            CONNECT_CPF_RESULT,
            this
        ) { _, bundle -> onCalneFenResult(bundle) }
    }

    private fun onCalneFenResult(result: Bundle) {
        viewModel.handleEvent(
            SmsCodeEvent.OnCalneFenFinished(
                isCpfConnected = result.getBoolean(CONNECT_CPF_RESULT_KEY),
                isTripsExist = result.getBoolean(CONNECT_CPF_IS_TRIPS_EXIST)
            )
        )
    }

    companion object {
        private const val SMS_CODE_ARGUMENT_KEY = "SMS_CODE_ARGUMENT_KEY"
        private const val CONNECT_CPF_RESULT = "CONNECT_CPF_RESULT"
        private const val CONNECT_CPF_RESULT_KEY = "CONNECT_CPF_RESULT_KEY"
        private const val CONNECT_CPF_IS_TRIPS_EXIST = "CONNECT_CPF_IS_TRIPS_EXIST"
        private const val SMS_EMPTY = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED"
        private const val EMPTY_SEND_PERMISSION = "com.google.android.gms.auth.api.phone.permission.SEND"

        fun newInstance(argument: SmsCodeArgument): SmsCodeContainerFragment =
            SmsCodeContainerFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(SMS_CODE_ARGUMENT_KEY, argument)
                }
            }
    }
}
