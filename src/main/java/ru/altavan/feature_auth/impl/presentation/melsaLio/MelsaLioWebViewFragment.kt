/*
 * Shows the MelsaLio screen in Compose and feeds it an OTP code taken from an SMS through the user
 * consent flow. In onCreate, smsClient is registered for the SMS_RETRIEVED broadcast and its
 * consent callback is wired to consentLauncher. The consent request is then started and the view
 * model is asked to fetch data. When the consent activity returns, SmsConsentHelper extracts the
 * code, which is sent to the view model as OnOtpCodeProcessedFromSystem. Back presses also go to
 * the view model, and the receiver is unregistered in onDestroy.
 */
package ru.altavan.feature_auth.impl.presentation.melsaLio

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
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_auth.api.MelsaLioArgument
import smsconsent.ConsentCallback
import smsconsent.EmptyStore
import smsconsent.SmsConsentHelper

class MelsaLioWebViewFragment : BaseFragment() {

    /**
     * A missing or wrong-typed argument throws with the key as its message, so the fragment must
     * be created through newInstance.
     */
    private val argument: MelsaLioArgument by lazy {
        arguments?.get(KEY_ARGUMENT) as? MelsaLioArgument
            ?: throw IllegalArgumentException(KEY_ARGUMENT)
    }

    /**
     * The same instance is registered, given the callback and unregistered, so all three steps
     * must use this one object.
     */
    private val smsClient: EmptyStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get()
    }

    private val viewModel: MelsaLioViewModel by viewModel {
        parametersOf(argument)
    }

    /**
     * Registered during field initialization because activity result launchers have to be
     * registered before the fragment is started.
     */
    private val consentLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            onConsentResult(activityResult)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            MelsaLioScreen(viewModel, this@MelsaLioWebViewFragment)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed.
        // While it is enabled, back presses reach the view model instead of the default handling.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            createBackCallback()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerSmsReceiver()

        viewModel.handleEvent(MelsaLioEvent.OnFetchData)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any exception from unregisterReceiver, such as for a receiver that is not registered, is
        // dropped here.
        kotlin.runCatching {
            requireActivity().unregisterReceiver(smsClient)
        }
    }

    private fun registerSmsReceiver() {
        // On API 33 and above, an export flag is required. In both branches, the sender permission
        // limits which apps can deliver this broadcast.
        if (Build.VERSION.SDK_INT >= 33) {
            requireActivity().registerReceiver(
                smsClient,
                IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"),
                "com.google.android.gms.auth.api.phone.permission.SEND",
                null,
                Context.RECEIVER_EXPORTED
            )
        } else {
            requireActivity().registerReceiver(
                smsClient,
                IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"),
                "com.google.android.gms.auth.api.phone.permission.SEND",
                null
            )
        }
        smsClient.setConsentCallback(object : ConsentCallback {
            override fun onConsentIntent(consentIntent: Intent) {
                // Any exception from launching is dropped, so a failed launch only means no code
                // arrives.
                kotlin.runCatching { consentLauncher.launch(consentIntent) }
            }
        })

        SmsConsentHelper.startSmsUserConsent(requireContext())
    }

    private fun createBackCallback(): OnBackPressedCallback = object : OnBackPressedCallback(
        true
    ) {
        override fun handleOnBackPressed() {
            viewModel.handleEvent(MelsaLioEvent.OnBackPressed)
        }
    }

    private fun onConsentResult(activityResult: ActivityResult) {
        // Only a code passed to this lambda reaches the view model.
        SmsConsentHelper.handleConsentResult(activityResult) { code ->
            submitOtp(code)
        }
    }

    private fun submitOtp(code: String) {
        viewModel.handleEvent(
            MelsaLioEvent.OnOtpCodeProcessedFromSystem(code)
        )
    }

    companion object Factory {
        fun newInstance(argument: MelsaLioArgument): MelsaLioWebViewFragment {
            return MelsaLioWebViewFragment().apply {
                arguments = bundleOf(KEY_ARGUMENT to argument)
            }
        }
    }
}

/**
 * Private at file level, so it does not clash with the KEY_ARGUMENT of other files.
 */
private const val KEY_ARGUMENT = "MTS_AUTH_WEB_VIEW_ARGUMENT"
