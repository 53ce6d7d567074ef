/*
 * Shows the screen that waits for payment confirmation, driven by a StatusPayContract view model.
 * onCreate obtains the view model and registers it for lifecycle events, and onResume calls
 * onStart on every resume. onViewCreated wires the title, the buttons and the observers. Each
 * state config redraws the title, merchant name, message and buttons. Message emissions show a
 * toast, closeEvent closes the screen, and result returns the message to the calling activity and
 * finishes it. The default SMS app package is read once per view creation and shared by the SMS
 * button's click handler and its visibility rule.
 */
package ru.telvolin.paysdk.presentation.status

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.provider.Telephony
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.callback.NoOpCallbacks
import bindingdelegates.ViewBindingDelegates
import ui.dialog.DialogButtonType
import ui.dialog.DialogConfig
import app.ui.extensions.setThrottledClickListener
import app.ui.extensions.toCompactPriceString
import paysdkres.LayoutIds
import paysdkres.StringRes
import ru.telvolin.paysdk.databinding.PaySdkMtsPayFragmentStatusBinding
import ru.telvolin.paysdk.presentation.base.PaySdkBaseFragment
import ru.telvolin.paysdkuikit.title.TitleParams
import statuspay.StatusPayComponent
import statuspay.StatusPayContract
import statuspay.StatusPayViewModel
import toast.CustomToast

/**
 * Экран ожидания подтверждения
 */
internal class StatusPayFragment : PaySdkBaseFragment(LayoutIds.pay_sdk_mts_pay_fragment_status) {

    /**
     * Bound from requireView, so it may only be touched between onViewCreated and the destruction
     * of the view.
     */
    private val binding: PaySdkMtsPayFragmentStatusBinding by ViewBindingDelegates.viewBinding(
        this,
        { fragment: Fragment -> PaySdkMtsPayFragmentStatusBinding.bind(fragment.requireView()) },
        NoOpCallbacks.empty()
    )

    private lateinit var viewModel: StatusPayContract
    /**
     * Stays null when the device has no default SMS app; the open-SMS button is then hidden and
     * its click does nothing.
     */
    private var defaultSmsPackage: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(this, StatusPayComponent.createFactory())
            .get(StatusPayViewModel::class.java)
        lifecycle.addObserver(viewModel as StatusPayViewModel)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returning from the SMS app opened by the button below,
        // not only on first display.
        viewModel.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before observeViewModel so that the first state rendered already knows whether the
        // SMS button may show.
        defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(requireContext())
        initTitle()
        setupUI()
        observeViewModel()
    }

    /**
     * When canGoBack is true, back returns to the payment flow through the view model instead of
     * closing; otherwise closeScreen records the metric and finishes the activity.
     */
    override fun onBackPressed() {
        if (canGoBack()) {
            viewModel.openPayment()
        } else {
            closeScreen()
        }
    }

    // The title type is set from the observed state
    override fun setupTitle() {}

    private fun initTitle() = binding.title.apply {
        // The title's back arrow goes through the same canGoBack branching as the system back
        // action.
        onBackPressed = { this@StatusPayFragment.onBackPressed() }
        onClosePressed = { closeScreen() }
    }

    private fun setupUI() {
        bindButtons()
    }

    private fun bindButtons() {
        binding.apply {
            mtsPaySdkStatusButtonAction.setThrottledClickListener { viewModel.onConfirmClick() }
            mtsPaySdkStatusButtonOpenSms.setThrottledClickListener {
                try {
                    defaultSmsPackage?.let {
                        // Launches the default SMS app through its launcher intent; an
                        // ActivityNotFoundException is caught and only logged, so the status
                        // screen stays open.
                        requireActivity().startActivity(requireActivity().packageManager.getLaunchIntentForPackage(it))
                    }
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun observeViewModel() = with(viewModel) {
        binding.apply {
            observeInView(state) { config ->
                title.titleType = TitleParams.BareTitleParams(
                    showBackBtn = config.showBackArrow,
                    fullScreen = isFullScreen()
                )
                // A resource id above zero counts as present; zero or below hides titleText and
                // leaves its previous text untouched.
                if (config.titleResId > 0) {
                    titleText.text = getString(config.titleResId)
                }
                titleText.visibility =
                    if (config.titleResId > 0) View.VISIBLE else View.GONE
                descriptionText.text = config.merchantName
                descriptionText.visibility =
                    if (config.merchantName.isNotEmpty()) View.VISIBLE else View.GONE
                // The template is chosen by config subtype: for example, an AmountDialogConfig
                // fills the main template with the compact amount string and the payment tool
                // name, while SecondaryDialogConfig uses a template without arguments.
                messageText.text = when (config) {
                    is DialogConfig.StandardDialogConfig -> getString(
                        StringRes.status_pay_secondary_message_template,
                        config.descriptionData
                    )
                    is DialogConfig.AmountDialogConfig -> getString(
                        StringRes.status_pay_main_message_template,
                        config.amount?.toCompactPriceString(),
                        config.paymentToolName
                    )
                    is DialogConfig.SecondaryDialogConfig -> getString(
                        StringRes.status_pay_message_template
                    )
                }

                // The text is resolved even for DialogButtonType.NONE, in which case the next line
                // hides the button.
                mtsPaySdkStatusButtonAction.text = getString(config.buttonAction.buttonTextResId)
                mtsPaySdkStatusButtonAction.isVisible = config.buttonAction != DialogButtonType.NONE
                // Both conditions are required: a non-empty default SMS package and the config
                // flag.
                mtsPaySdkStatusButtonOpenSms.isVisible = !defaultSmsPackage.isNullOrEmpty() && config.isNeedShowButtonOpenSms
            }

            observeInView(message) { message ->
                if (message.isNotEmpty()) {
                    CustomToast.InfoToastBuilder(requireContext())
                        .setMessage(message)
                        .build().show()
                }
            }

            observeInView(closeEvent) { shouldClose ->
                if (shouldClose) closeScreen()
            }

            observeInView(viewModel.result) { message ->
                requireActivity().apply {
                    // Returns result code 399 with the message under "paySdkResultMessage"; this
                    // path finishes directly, so pushMetric from closeScreen is not called.
                    setResult(399, Intent().apply {
                        putExtra("paySdkResultMessage", message)
                    })
                    finish()
                }
            }
        }
    }

    private fun closeScreen() {
        // The metric is pushed before finish, once for every close that goes through this method.
        viewModel.pushMetric()
        requireActivity().finish()
    }

    companion object
}
