/*
 * Shows the form for creating or editing a billing contact and passes user input to
 * EditContactViewModel. Each state goes through render, which sets the header, the main button and
 * the four fields. One-off side effects show a snackbar, open the removal confirmation sheet or
 * make an accessibility announcement. Removal takes two steps: the remove icon calls
 * removeClicked, a ShowRemoveDialog effect opens the sheet, and the sheet's answer reaches
 * removeConfirmed only through the result listener set up in onViewCreated.
 */
package com.yandex.pay.base.presentation.features.billingcontactsflow.edit.managment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.viewModels
import at.BillingContactSideEffect
import at.BillingContactState
import bt.EditContactViewModel
import com.yandex.pay.base.architecture.boilerplates.viewBinding
import com.yandex.pay.base.presentation.views.contact.ContactEditText
import cw.showSnackbar
import dq.FieldValidationResult
import dq.toErrorMessageResForEmail
import dq.toErrorMessageResForPhone
import jw.setClassName
import np.R
import nw.setVisible
import pw.BaseFragment
import rp.DependencyLocator
import sp.FragmentViewModelFactory
import sp.ViewModelFactory
import tp.lazyDependencies
import up.DependencyKey
import xr.YpayFragmentEditBillingContactBinding
import xs.ViewModelDependencies
import yr.ScreenComponent
import ys.ConfirmRemoveContactBottomSheet
import yv.MainButtonState

internal class EditContactFragment :
    BaseFragment<BillingContactState, BillingContactSideEffect>(
        R.layout.ypay_fragment_edit_billing_contact
    ) {

    /**
     * When the factory is first needed, it handles both ViewModelFactory kinds. The saved-state
     * kind gets the handle that FragmentViewModelFactory supplies from this fragment and its
     * arguments.
     */
    override val viewModel: EditContactViewModel by viewModels(
        factoryProducer = {
            // The view model factory comes from the screen dependencies, resolved on first use
            val dependencies: ViewModelDependencies by lazyDependencies(this) {
                (DependencyLocator.find(DependencyKey::class.java, this).component as ScreenComponent)
                    .billingContactsComponent()
                    .viewModelDependencies()
            }
            val factory: ViewModelFactory<EditContactViewModel> =
                dependencies.editContactViewModelFactory
            FragmentViewModelFactory(this, arguments) { savedStateHandle ->
                when (factory) {
                    is ViewModelFactory.Simple -> factory.create()
                    is ViewModelFactory.WithSavedState -> factory.create(savedStateHandle)
                }
            }
        }
    )

    private val binding by viewBinding(YpayFragmentEditBillingContactBinding::bind)
    /**
     * These texts are resolved once, on first use during render, and getString needs the fragment
     * attached to a context at that moment.
     */
    private val editTitle: String by lazy {
        getString(xy.R.string.ypay_billing_contact_edit_title)
    }
    private val editButtonText: String by lazy {
        getString(xy.R.string.ypay_billing_contact_edit_button)
    }
    private val createTitle: String by lazy {
        getString(xy.R.string.ypay_billing_contact_create_title)
    }
    private val createButtonText: String by lazy {
        getString(xy.R.string.ypay_billing_contact_create_button)
    }

    /**
     * Every render rewrites the header, the button and all fields from the full state rather than
     * applying changes, so any state can be drawn on its own.
     */
    override fun render(state: BillingContactState) {
        super.render(state)
        renderHeader(state)
        renderMainButton(state)
        renderFields(state)
    }

    override fun handleSideEffect(sideEffect: BillingContactSideEffect) {
        when (sideEffect) {
            is BillingContactSideEffect.ShowError -> {
                // The message, background and text colour are all resource ids carried by the
                // effect.
                showSnackbar(
                    fragment = this,
                    rootView = binding.root,
                    text = getString(sideEffect.errorMessage),
                    backgroundRes = sideEffect.backgroundRes,
                    textColorRes = sideEffect.textColorRes
                )
            }

            BillingContactSideEffect.ShowRemoveDialog -> {
                ConfirmRemoveContactBottomSheet().show(
                    childFragmentManager,
                    getString(xy.R.string.ypay_bottomsheet_remove_contact_tag)
                )
            }

            is BillingContactSideEffect.Announce -> {
                val message = getString(sideEffect.message)
                binding.root.announceForAccessibility(message)
            }

            // Close is accepted without any action in this fragment.
            BillingContactSideEffect.Close -> Unit
        }
    }

    /**
     * Hides the keyboard when the fragment is destroyed. runCatching stops requireContext or
     * requireActivity, which throw when the fragment is not attached, from failing destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        kotlin.runCatching {
            val inputMethodManager = requireContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(
                requireActivity().currentFocus?.windowToken,
                0
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            ypayMainButton.setOnClickListener { viewModel.mainButtonClicked() }
            ypayMainButton.setClassName(Button::class.java)
            ypayBackButton.setOnClickListener { viewModel.backButtonClicked() }
            ypayBackButton.setClassName(Button::class.java)
            ypayRemoveIcon.setOnClickListener { viewModel.removeClicked() }
            ypayRemoveIcon.setClassName(Button::class.java)
            ypayNameField.setFieldHandler(viewModel::onNameUpdated)
            ypaySurnameField.setFieldHandler(viewModel::onSurnameUpdated)
            ypayPhoneField.setFieldHandler(viewModel::onPhoneUpdated)
            ypayEmailField.setFieldHandler(viewModel::onEmailUpdated)
            ypayEmailField.setDoneAction(true)

            // isAccessibilityHeading exists only from API 28, so older versions leave the title
            // unmarked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ypayTitle.isAccessibilityHeading = true
            }
            // The listener is on the child fragment manager, the same one that shows
            // ConfirmRemoveContactBottomSheet. The answer is read from the bundle under the same
            // key with a default of false, so a missing value counts as a decline.
            childFragmentManager.setFragmentResultListener(
                "remove_accepting_key",
                this@EditContactFragment
            ) { _, bundle ->
                val isAccepted: Boolean = bundle.getBoolean(
                    "remove_accepting_key",
                    false
                )
                if (isAccepted) viewModel.removeConfirmed()
            }
        }
    }

    private fun renderHeader(state: BillingContactState) {
        // Setting the text only when it changed avoids resetting the title on every render with
        // identical state.
        binding.ypayTitle.setTextIfChanged(if (state.isEditMode) editTitle else createTitle)
        // copy keeps the other fields of the button's current state, sets the text by mode and
        // clears any subtitle.
        binding.ypayMainButton.state = binding.ypayMainButton.state.copy(
            text = if (state.isEditMode) {
                editButtonText
            } else {
                createButtonText
            },
            subtitle = null
        )
        // The remove icon is visible only in edit mode.
        binding.ypayRemoveIcon.setVisible(state.isEditMode)
    }

    private fun renderFields(state: BillingContactState) {
        // Name and surname get only text, so they never show an error.
        binding.ypayNameField.setState(ContactEditText.EditTextState(state.name))
        binding.ypaySurnameField.setState(ContactEditText.EditTextState(state.surname))
        // An InvalidField phone result maps its failure code to a phone-specific message resource,
        // and ValidField clears the error.
        binding.ypayPhoneField.setState(
            ContactEditText.EditTextState(
                text = state.phone,
                errorState = when (val validation = state.phoneValidation) {
                    is FieldValidationResult.InvalidField -> {
                        ContactEditText.ErrorState.Error(
                            getString(
                                validation.failure.code.toErrorMessageResForPhone()
                            )
                        )
                    }

                    is FieldValidationResult.ValidField -> ContactEditText.ErrorState.NoError
                }
            )
        )
        // Follows the same rule as the phone field, but uses the email message mapping.
        binding.ypayEmailField.setState(
            ContactEditText.EditTextState(
                text = state.email,
                errorState = when (val validation = state.emailValidation) {
                    is FieldValidationResult.InvalidField -> {
                        ContactEditText.ErrorState.Error(
                            getString(
                                validation.failure.code.toErrorMessageResForEmail()
                            )
                        )
                    }

                    is FieldValidationResult.ValidField -> ContactEditText.ErrorState.NoError
                }
            )
        )
    }

    /**
     * Four button states map onto three statuses. Confirmed looks the same as Enabled, so only
     * Loading and Disabled change the button's look.
     */
    private fun renderMainButton(state: BillingContactState) {
        when (state.buttonState) {
            BillingContactState.ButtonState.Enabled -> {
                binding.ypayMainButton.setButtonState(MainButtonState.Status.ENABLED)
            }

            BillingContactState.ButtonState.Loading -> {
                binding.ypayMainButton.setButtonState(MainButtonState.Status.LOADING)
            }

            BillingContactState.ButtonState.Confirmed -> {
                binding.ypayMainButton.setButtonState(MainButtonState.Status.ENABLED)
            }

            BillingContactState.ButtonState.Disabled -> {
                binding.ypayMainButton.setButtonState(MainButtonState.Status.DISABLED)
            }
        }
    }

    /**
     * The comparison calls equals on the current CharSequence against the new String, and the text
     * is assigned only when they differ.
     */
    private fun TextView.setTextIfChanged(value: String) {
        if (text != value) {
            text = value
        }
    }
}
