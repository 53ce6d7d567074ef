/*
 * Lets the user choose how a fiscal receipt is delivered (phone, email or neither) and edit that
 * contact, with a FiscalDeliveryContract view model holding the state. onCreate builds the view
 * model from PaySdk's instance dependencies, onViewCreated looks up the views and starts
 * observing, onResume attaches the input and radio listeners and calls onStart, and onPause
 * detaches the radio listener. A new selected method flows from the view model into applyState,
 * which updates the radio group without calling the view model back. Save shows a warning toast
 * and submits.
 */
package ru.telvolin.paysdk.presentation.check

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.ui.extensions.hideKeyboard
import app.ui.extensions.setThrottledClickListener
import app.ui.extensions.setVisible
import app.ui.extensions.showKeyboard
import fiscal.delivery.FiscalDeliveryContract
import fiscal.delivery.FiscalDeliveryModule
import fiscal.delivery.FiscalDeliveryViewModel
import format.normalizePhone
import app.payment.model.FiscalType
import app.analytics.events.FiscalDataRepository
import res.LayoutIds
import res.StringIds
import res.ViewIds
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.presentation.base.PaySdkBaseFragment
import ru.telvolin.paysdkuikit.PaySdkUIKitEditTextEmailInputView
import ru.telvolin.paysdkuikit.PaySdkUIKitEditTextPhoneInputView
import ru.telvolin.paysdkuikit.granat.button.MtsPaySdkUiKitButton
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle
import ru.telvolin.paysdkuikit.title.TitleParams
import app.payment.model4.ScreenMode
import toast.CustomToast

/**
 * Класс фрагмента отвечающего за UI экрана фискализации
 */
class CheckFragment : PaySdkBaseFragment(LayoutIds.fragmentCheck) {

    companion object

    /**
     * Assigned in onCreate, so it exists before onViewCreated starts observing it.
     */
    private lateinit var viewModel: FiscalDeliveryContract

    private lateinit var titleView: PaySdkUIKitViewTitle

    private lateinit var radioGroup: RadioGroup

    private lateinit var textView: TextView

    private lateinit var buttonSave: MtsPaySdkUiKitButton

    private lateinit var editTextEmail: PaySdkUIKitEditTextEmailInputView
    private lateinit var editTextPhone: PaySdkUIKitEditTextPhoneInputView

    /**
     * Shown for any selected method other than FiscalType.NONE.
     */
    private lateinit var dummyView: View

    override fun setupTitle() {
        val titleParams = TitleParams.TitleWithRightIconQuestion(
            titleText = requireContext().getString(StringIds.checkTitle),
            showBackArrow = true,
            fullScreen = isFullScreen()
        )
        titleView.apply {
            setTitleType(titleParams)
            setOnBackPressed {
                onBackPressed()
            }
            setOnClosePressed {
                onClosePressed()
            }
        }
    }

    /**
     * Applied around visibility changes so the inputs' children cannot take focus while they
     * appear; FOCUS_BEFORE_DESCENDANTS afterwards lets each container be offered focus before its
     * children.
     */
    private fun setFocusBlocked(isDisable: Boolean) {
        if (isDisable) {
            editTextPhone.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            editTextEmail.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        } else {
            editTextPhone.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
            editTextEmail.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        }
    }

    private fun bindEmailInput() {
        editTextEmail.setOnEmailChanged { email ->
            viewModel.onEmailChanged(email)
        }
    }

    private fun bindPhoneInput() {
        editTextPhone.setOnPhoneChanged { phone ->
            viewModel.onPhoneChanged(phone)
        }
    }

    private fun observeViewModel() {
        observeInView(viewModel.selectedMethod) { state ->
            applyState(state)
        }
        // Enables Save from isEmailValid alone; the phone state does not affect the button.
        observeInView(viewModel.isEmailValid) {
            buttonSave.isEnabled = it
        }
        // Each radio option is visible only when deliveryData holds a value for it, so a null
        // email hides the email choice; the phone is normalized before it is put in the field.
        observeInView(viewModel.deliveryData) {
            radioGroup.findViewById<View>(ViewIds.radioEmail).visibility = if (it.email != null) {
                View.VISIBLE
            } else {
                View.GONE
            }
            radioGroup.findViewById<View>(ViewIds.radioPhone).visibility = if (it.phone != null) {
                View.VISIBLE
            } else {
                View.GONE
            }
            it.phone?.let { text ->
                editTextPhone.setPhone(text.normalizePhone())
            }
            it.email?.let { text ->
                editTextEmail.setEmail(text)
            }
        }
        // True marks the phone field valid; false opens the keyboard and moves focus into the
        // phone input.
        observeInView(viewModel.isPhoneValid) {
            if (it) {
                editTextPhone.setValid(true)
            } else {
                editTextPhone.showKeyboard()
                editTextPhone.focusPhoneInput()
            }
        }
        // True marks the email field valid; false opens the keyboard and focuses the email input.
        observeInView(viewModel.isEmailError) {
            if (it) {
                editTextEmail.setValid(true)
            } else {
                editTextEmail.showKeyboard()
                editTextEmail.focusInput()
            }
        }
    }

    /**
     * Kept in one field so applyState, bindRadioGroup and onPause can detach and reattach the same
     * instance.
     */
    private val checkedChangeListener =
        RadioGroup.OnCheckedChangeListener { _, checkedId ->
            viewModel.onMethodSelected(checkedId)
        }

    private fun bindRadioGroup() {
        radioGroup.setOnCheckedChangeListener(checkedChangeListener)
    }

    /**
     * Shows a warning toast with the save message, then submits at once; nothing waits for the
     * user to confirm.
     */
    private fun showExitDialog() {
        val context = requireContext()
        CustomToast.WarningToastBuilder(context)
            .setMessage(getString(StringIds.saveMessage))
            .build()
            .show()
        viewModel.submit()
    }

    /**
     * The listener is removed while checking so that the programmatic check does not send
     * onMethodSelected back to the view model, which would emit the state again. For EMAIL, the
     * email radio is checked, the email input and dummyView are shown and the phone input is
     * hidden. For NONE, both inputs and dummyView are hidden and the keyboard is closed.
     */
    private fun applyState(state: FiscalType) {
        radioGroup.apply {
            setOnCheckedChangeListener(null)
            check(state.buttonResId)
            setOnCheckedChangeListener(checkedChangeListener)
        }
        setFocusBlocked(true)
        editTextPhone.setVisible(state == FiscalType.PHONE)
        editTextEmail.setVisible(state == FiscalType.EMAIL)
        dummyView.setVisible(state != FiscalType.NONE)
        setFocusBlocked(false)
        when (state) {
            FiscalType.PHONE -> {
            }

            FiscalType.EMAIL -> {
            }

            else -> requireView().hideKeyboard()
        }
    }

    /**
     * Cancels in the view model before finishing, so the view model gets onCancel before the
     * activity goes away.
     */
    private fun onClosePressed() {
        viewModel.onCancel()
        requireActivity().finish()
    }

    override fun getHeightMode(): ScreenMode = PaySdk.getScreenMode()

    /**
     * If canGoBack() is true, back only reports onContinue to the view model; otherwise it cancels
     * and closes the whole activity.
     */
    override fun onBackPressed() {
        if (canGoBack()) {
            viewModel.onContinue()
        } else {
            viewModel.onCancel()
            requireActivity().finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sdk = PaySdk
        // The factory gets the repositories and serializer from PaySdk.instance. ViewModelProvider
        // scoped to this fragment returns the same view model after a configuration change.
        val factory = FiscalDeliveryModule.provideViewModelFactory(
            FiscalDataRepository(sdk.instance.payComponent),
            sdk.instance.payRepository,
            sdk.instance.serializer,
        )
        viewModel =
            ViewModelProvider(this, factory)[FiscalDeliveryViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The views are looked up before observeViewModel, because its observers write to them.
        registerBackCallback()
        titleView = view.findViewById(ViewIds.titleView)
        radioGroup = view.findViewById(ViewIds.radioGroup)
        editTextPhone = view.findViewById(ViewIds.editTextPhone)
        editTextEmail = view.findViewById(ViewIds.editTextEmail)
        textView = view.findViewById(ViewIds.textView)
        dummyView = view.findViewById(ViewIds.dummyView)
        buttonSave = view.findViewById(ViewIds.buttonSave)

        buttonSave.setThrottledClickListener {
            showExitDialog()
        }

        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // The listeners are set on every resume. The radio listener is removed in onPause, so
        // selection changes are sent only while the fragment is resumed.
        bindPhoneInput()
        bindEmailInput()
        bindRadioGroup()
        // Called after the listeners are bound, so changes caused by onStart reach the view model.
        viewModel.onStart()
    }

    override fun onPause() {
        super.onPause()
        radioGroup.setOnCheckedChangeListener(null)
    }
}
