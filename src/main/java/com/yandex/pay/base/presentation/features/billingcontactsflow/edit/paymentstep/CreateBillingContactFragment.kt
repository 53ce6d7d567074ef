/*
 * Shows a form for a billing phone and/or email: it draws each BillingContactState from the view
 * model into the two contact fields, the title and the main button, and sends text edits and
 * clicks back to the view model. State arrives through render and one-off events through
 * handleSideEffect, both overridden from BaseFragment. The view model is built lazily on first
 * access, using a factory from FragmentViewModelFactoryProducer. That producer looks up the
 * screen's ViewModelComponent and wraps its initializer in SavedStateViewModelFactory.
 * onViewCreated injects dependencies and then wires listeners and field handlers; onDestroy hides
 * the keyboard.
 */
package com.yandex.pay.base.presentation.features.billingcontactsflow.edit.paymentstep

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import at.BillingContactSideEffect
import at.BillingContactState
import com.yandex.pay.base.architecture.boilerplates.ViewBindingDelegates
import com.yandex.pay.base.presentation.features.billingcontactsflow.edit.contract.SuccessCreateContactResult
import com.yandex.pay.base.presentation.views.contact.ContactEditText
import ct.BillingContactViewModel
import dq.FieldValidationResult
import dq.errorMessageResForEmail
import dq.errorMessageResForPhone
import jw.assignRole
import kotlin.LazyThreadSafetyMode
import np.LayoutIds
import pw.BaseFragment
import rp.DependencyLocator
import sp.FragmentViewModelFactory
import sp.ViewModelInitializer
import tp.lazyComponent
import tv.ResultReceiver
import up.DependencyKey
import vw.FragmentInjector
import xr.CreateBillingContactBinding
import xs.ViewModelComponent
import xy.StringResources
import yr.ScreenComponent
import yv.MainButtonState

internal class CreateBillingContactFragment :
    BaseFragment<BillingContactState, BillingContactSideEffect>(LayoutIds.CREATE_BILLING_CONTACT),
    ResultReceiver<SuccessCreateContactResult> {

    // The fragment itself owns the view model store; the factory comes from the screen's component.
    override val viewModel: BillingContactViewModel by run {
        // createViewModelLazy calls this producer only when the view model is first created, so
        // the component lookup happens then and not when the fragment is constructed.
        val factoryProducer = FragmentViewModelFactoryProducer(fragment = this)
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        // This lazy is unsynchronized; it only defers reading the fragment as the owner until the
        // view model store is first needed.
        val owner = lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
        // A Fragment implements HasDefaultViewModelProviderFactory, so the fragment's default
        // creation extras are used; CreationExtras.Empty is only a fallback.
        createViewModelLazy(
            BillingContactViewModel::class,
            { owner.value.viewModelStore },
            {
                (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            },
            factoryProducer
        )
    }

    /**
     * ViewBindingFactory binds a view that is already inflated; every bind method below reads the
     * views through this property.
     */
    private val binding: CreateBillingContactBinding by ViewBindingDelegates.viewBinding(
        fragment = this,
        viewBindingFactory = ViewBindingFactory
    )

    /**
     * The three bind steps each read only the given state, so their order does not change the
     * result.
     */
    override fun render(state: BillingContactState) {
        super.render(state)
        bindButtonState(state)
        bindContactFields(state)
        bindTitle(state)
    }

    private fun bindContactFields(state: BillingContactState) {
        // A hidden field still gets its value and error set below, so it is up to date if a later
        // state makes it visible again.
        binding.phone.isVisible = state.phoneVisible
        binding.email.isVisible = state.emailVisible

        // An InvalidField maps its failure reason to a phone-specific message resource; a
        // ValidField clears any shown error.
        binding.phone.setState(
            ContactEditText.EditTextState(
                currentValue = state.phone,
                error = when (val validation = state.phoneValidation) {
                    is FieldValidationResult.InvalidField -> ContactEditText.ErrorState.Error(
                        message = getString(validation.failure.reason.errorMessageResForPhone())
                    )

                    is FieldValidationResult.ValidField -> ContactEditText.ErrorState.NoError
                }
            )
        )

        // This is the same mapping as for the phone, but it uses email-specific messages, so one
        // failure reason can read differently in each field.
        binding.email.setState(
            ContactEditText.EditTextState(
                currentValue = state.email,
                error = when (val validation = state.emailValidation) {
                    is FieldValidationResult.InvalidField -> ContactEditText.ErrorState.Error(
                        message = getString(validation.failure.reason.errorMessageResForEmail())
                    )

                    is FieldValidationResult.ValidField -> ContactEditText.ErrorState.NoError
                }
            )
        )
    }

    private fun bindButtonState(state: BillingContactState) {
        // Idle and Enabled both show ENABLED; only Loading and Disabled change how the button
        // looks.
        when (state.buttonState) {
            BillingContactState.ButtonState.Idle -> binding.ypayMainButton.setState(MainButtonState.ENABLED)
            BillingContactState.ButtonState.Loading -> binding.ypayMainButton.setState(MainButtonState.LOADING)
            BillingContactState.ButtonState.Enabled -> binding.ypayMainButton.setState(MainButtonState.ENABLED)
            BillingContactState.ButtonState.Disabled -> binding.ypayMainButton.setState(MainButtonState.DISABLED)
        }
    }

    private fun bindTitle(state: BillingContactState) {
        // Phone alone gives phoneTitle and email alone gives emailTitle. Both fields visible, or
        // neither visible, fall to contactTitle.
        binding.title.text = when {
            state.phoneVisible && !state.emailVisible -> requireContext().getString(StringResources.phoneTitle)
            !state.phoneVisible && state.emailVisible -> requireContext().getString(StringResources.emailTitle)
            else -> requireContext().getString(StringResources.contactTitle)
        }
    }

    override fun handleSideEffect(sideEffect: BillingContactSideEffect) {
        // ShowError, Dismiss and ShowMessage are received but do nothing here. Only Success acts,
        // passing SuccessCreateContactResult to handleBottomSheetResult with this fragment as the
        // ResultReceiver.
        when (sideEffect) {
            is BillingContactSideEffect.ShowError -> Unit
            BillingContactSideEffect.Dismiss -> Unit
            is BillingContactSideEffect.ShowMessage -> Unit
            BillingContactSideEffect.Success -> handleBottomSheetResult(fragment = this, SuccessCreateContactResult)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hide the soft keyboard that the contact fields may have left open.
        runCatching {
            // requireContext and requireActivity throw if the fragment is already detached;
            // runCatching swallows that, and any other failure, so onDestroy finishes normally.
            val inputManager: InputMethodManager = requireContext().getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager

            // If no view has focus, a null window token is passed.
            inputManager.hideSoftInputFromWindow(
                requireActivity().currentFocus?.windowToken,
                0
            )
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Injection runs after the base setup and before the field handlers below read viewModel;
        // that first read triggers the lazy factory lookup.
        FragmentInjector.inject(fragment = this)

        // These are method references whose View argument is ignored; each click just forwards to
        // the view model.
        binding.ypayMainButton.setOnClickListener(::onContinueClicked)
        binding.ypayMainButton.assignRole(viewClass = Button::class.java)
        binding.ypayBackButton.setOnClickListener(::onBackClicked)
        binding.ypayBackButton.assignRole(viewClass = Button::class.java)

        binding.phone.setFieldHandler(fieldHandler = PhoneFieldHandler(viewModel))
        binding.email.setFieldHandler(fieldHandler = EmailFieldHandler(viewModel))
        // Only the email field gets setDoneAction(true); the phone field keeps its default.
        binding.email.setDoneAction(true)

        // isAccessibilityHeading exists only from API 28, so older devices leave the title
        // unmarked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            binding.title.isAccessibilityHeading = true
        }

        // The listener is tied to this fragment's lifecycle and hears only child fragments that
        // set a result under "remove_accepting_key". The same string is read as the bundle key in
        // onRemoveAcceptingKeyResult.
        childFragmentManager.setFragmentResultListener(
            "remove_accepting_key",
            this
        ) { requestKey, bundle -> onRemoveAcceptingKeyResult(requestKey, bundle) }
    }

    private fun onContinueClicked(view: View) {
        viewModel.onContinueClicked()
    }

    private fun onBackClicked(view: View) {
        viewModel.onBackClicked()
    }

    private fun onRemoveAcceptingKeyResult(requestKey: String, result: Bundle) {
        // A missing key reads as false, so only an explicit true reaches the view model;
        // requestKey is not checked.
        if (result.getBoolean("remove_accepting_key", false)) {
            viewModel.onAcceptingKeyRemoved()
        }
    }

    /**
     * Forwards every phone text value unchanged to the view model; EmailFieldHandler does the same
     * for email.
     */
    private class PhoneFieldHandler(
        private val viewModel: BillingContactViewModel
    ) : (String) -> Unit {
        override fun invoke(value: String) {
            viewModel.onPhoneUpdated(value)
        }
    }

    private class EmailFieldHandler(
        private val viewModel: BillingContactViewModel
    ) : (String) -> Unit {
        override fun invoke(value: String) {
            viewModel.onEmailUpdated(value)
        }
    }

    private class FragmentViewModelFactoryProducer(
        private val fragment: Fragment
    ) : () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory {
            // lazyComponent keys the component to the fragment. It finds the DependencyKey holder,
            // casts its component to ScreenComponent (throwing ClassCastException if it is another
            // type), then creates a ViewModelComponent.
            val component: ViewModelComponent by lazyComponent(fragment) {
                (DependencyLocator.find(DependencyKey::class.java, fragment).component() as ScreenComponent)
                    .viewModelComponentFactory()
                    .create()
            }
            // The fragment's arguments go to FragmentViewModelFactory together with the backing
            // creator that builds the view model.
            return FragmentViewModelFactory(
                fragment = fragment,
                arguments = fragment.arguments,
                backing = SavedStateViewModelFactory(
                    initializer = component.billingContactViewModelFactory()
                )
            )
        }
    }

    private class SavedStateViewModelFactory(
        private val initializer: ViewModelInitializer
    ) : (SavedStateHandle) -> ViewModel {
        override fun invoke(handle: SavedStateHandle): ViewModel {
            // A PrebuiltInitializer returns its ready view model and ignores the handle; a
            // SavedStateInitializer builds one from the handle.
            return when (initializer) {
                is ViewModelInitializer.PrebuiltInitializer -> initializer.viewModel()
                is ViewModelInitializer.SavedStateInitializer -> initializer.create(handle)
            }
        }
    }

    private object ViewBindingFactory : (View) -> CreateBillingContactBinding {
        override fun invoke(view: View): CreateBillingContactBinding {
            return CreateBillingContactBinding.bind(view)
        }
    }
}
