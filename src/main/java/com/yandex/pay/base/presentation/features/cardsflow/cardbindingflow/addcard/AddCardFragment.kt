/*
 * Hosts the card entry screen of the card binding flow, rendering each screen state into the card
 * input, error text, main button and a delayed pulse, and forwarding edits, focus and clicks to
 * the screen's view model. A second, graph-scoped view model receives the entered card data on
 * submit; its success side effect is reported as the bottom sheet result. NFC scan results fill
 * the number and expiry fields before the view model is told. Listeners are bound once the view
 * exists, and every render reapplies the whole state.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.yandex.pay.base.R
import com.yandex.pay.base.architecture.boilerplates.viewBinding
import com.yandex.pay.base.databinding.YpayFragmentAddcardBinding
import com.yandex.pay.base.presentation.activity.insets.InsetsOwner
import com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.contract.AddCardGraphSideEffect
import com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.contract.AddCardSideEffect
import com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.contract.AddCardUiState
import com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.contract.CardInputOptionsState
import com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.contract.GraphState
import com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.contract.InputStep
import com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.contract.SuccessCardBindingResult
import com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.contract.UserActionLock
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import fragments.BaseFragment
import screenstate.AddCardState
import viewmodel.AddCardGraphViewModel
import viewmodel.AddCardViewModel
import mapping.CardNumberTextWatcher
import mapping.ExpirationDateTextWatcher
import mapping.buttonStyle
import mapping.mainButtonAction
import mapping.mainButtonTitleRes
import mapping.mapError
import mapping.mapFocus
import dependencies.navGraphViewModel
import dependencies.viewModel
import di.AddCardDependencyContainer
import bottomsheet.BottomSheetResultListener
import cardinput.CardInputMode
import keyboard.KeyboardUtils
import views.escalateTouches
import views.updateHiddenState
import styling.updateEnabledStateForColor
import nfc.registerNfcResultListener
import injection.injectFragment

internal class AddCardFragment :
    BaseFragment<AddCardState, AddCardSideEffect>(
        layoutId = R.layout.ypay_fragment_addcard
    ), BottomSheetResultListener<SuccessCardBindingResult> {

    private val binding: YpayFragmentAddcardBinding by viewBinding(YpayFragmentAddcardBinding::bind)

    /**
     * Pending delayed pulse start. While it is active, later renders do not launch another; any
     * render that leaves the pulse conditions cancels it.
     */
    private var pulseJob: Job? = null

    override val viewModel: AddCardViewModel by viewModel<AddCardViewModel, AddCardDependencyContainer>(
        dependencyId = R.id.ypay_card_binding_graph,
        dependencyExtractor = { viewModelComponent }
    )

    // Scoped to the navigation graph back stack entry, shared across the card binding flow.
    private val graphViewModel: AddCardGraphViewModel by navGraphViewModel<AddCardGraphViewModel, AddCardDependencyContainer>(
        dependencyId = R.id.ypay_card_binding_graph,
        dependencyExtractor = { graphViewModelComponent }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The scanned number and expiry are written into the fields before the view model hears of
        // the scan.
        registerNfcResultListener(this) { result ->
            binding.cardInputView.cardNumberInput.setCardNumberIfNew(result.card)
            binding.cardInputView.cardExpirationDateInput.setTextIfNew(result.expiryDateStr)
            viewModel.onNfcSuccess(result)
        }

        // Collected in the fragment's lifecycleScope, not the view's, so graph side effects keep
        // arriving across view recreation until the fragment is destroyed.
        consumeViewModelGraphSideEffect()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        injectFragment(this)
        // Needs the view binding, so it can only run once the view has been created.
        bindInputListeners()
    }

    private fun consumeViewModelGraphSideEffect() {
        lifecycleScope.launch {
            graphViewModel.sideEffects.collect(::graphSideEffect)
        }
    }

    /**
     * Only CardBindingSuccess is handled; every other graph side effect is ignored.
     */
    private fun graphSideEffect(sideEffect: AddCardGraphSideEffect) {
        if (sideEffect is AddCardGraphSideEffect.CardBindingSuccess) {
            onBottomSheetResult(this, SuccessCardBindingResult)
        }
    }

    /**
     * Order matters: lock state, options and main button come first, then the step-specific input
     * setup, the error text, focus and finally the pulse.
     */
    override fun render(sigleAddCardState: AddCardState) {
        val signleAddCardState = sigleAddCardState.extract()

        updateLockState(signleAddCardState.inputStep)
        renderOptionsState(signleAddCardState.cardOptionsUiState)
        renderMainButton(signleAddCardState)

        val cardInput = binding.cardInputView
        // Regular is the only step that enables interaction and REGULAR mode. Editable and Locked
        // both mask the input and start NFC. Locked applies its lock reason and sets no submit
        // action.
        when (signleAddCardState.inputStep) {
            is InputStep.Regular -> {
                cardInput.renderState(signleAddCardState.cardInputUiState)
                cardInput.setButtonOnSubmit(signleAddCardState.resolveSubmitAction())
                cardInput.setMode(CardInputMode.REGULAR)
                cardInput.enableInteraction()
                cardInput.showExpiryError()
            }
            is InputStep.Editable -> {
                cardInput.renderState(signleAddCardState.cardInputUiState)
                cardInput.setMode(CardInputMode.MASKED)
                cardInput.setButtonOnSubmit(signleAddCardState.resolveSubmitAction())
                cardInput.startNFc()
            }
            is InputStep.Locked -> {
                cardInput.setMode(CardInputMode.MASKED)
                cardInput.renderState(signleAddCardState.cardInputUiState)
                applyUserActionLock((signleAddCardState.inputStep as InputStep.Locked).reason)
                cardInput.startNFc()
            }
        }

        val errorTextView = binding.errorText
        // mapError gives null when there is no error. Invisible rather than gone keeps the text's
        // space, so the layout does not shift as errors come and go.
        mapError(this@AddCardFragment, signleAddCardState.cardInputUiState)?.let {
            errorTextView.text = it
            errorTextView.isVisible = true
        } ?: run {
            errorTextView.isInvisible = true
        }

        mapFocus(cardInput, signleAddCardState.cardInputUiState)

        // The pulse runs only while dismiss is disabled and card options are enabled. For example,
        // two renders 200 ms apart with that state launch one job; the second sees it active and
        // skips. The pulse starts 500 ms after the first render. Any other state cancels a pending
        // start and stops the pulse.
        if (!signleAddCardState.dismissState.isEnabled && signleAddCardState.cardOptionsUiState.isEnabled) {
            if (binding.pulse.visibility != View.VISIBLE && pulseJob?.isActive != true) {
                // Tied to the view lifecycle, so a pending start is dropped when the view is
                // destroyed.
                pulseJob = viewLifecycleOwner.lifecycleScope.launch {
                    delay(500)
                    binding.pulse.start()
                }
            }
        } else {
            pulseJob?.cancel()
            binding.pulse.stop()
        }
    }

    /**
     * Each error side effect highlights only its own field. The rendered state still drives the
     * shared error text.
     */
    override fun handleSideEffect(sideEffect: AddCardSideEffect) {
        val cardInput = binding.cardInputView
        when (sideEffect) {
            is AddCardSideEffect.CardNumberError -> {
                cardInput.showCardNumberError()
            }

            is AddCardSideEffect.ExpiryDateError -> {
                cardInput.showExpiryError()
            }

            is AddCardSideEffect.CVVError -> {
                cardInput.showCVVError()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindInputListeners() {
        // This local shadows the fragment's binding property, which is why the back button and
        // root below are reached through this@AddCardFragment.
        val binding = binding.cardInputView
        val cardNumberBinding = binding.cardNumberInput.binding
        cardNumberBinding.editText.addTextChangedListener(
            CardNumberTextWatcher(
                viewModel = viewModel
            )
        )
        // Reports focus on ACTION_DOWN only. Returning false leaves the touch unconsumed, so the
        // container still handles it normally.
        cardNumberBinding.cardNumberContainer.setOnTouchListener { v, motionEvent: MotionEvent ->

            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                viewModel.onGetFocusCardNumber()
            }
            false
        }
        val expirationPart = binding.cardExpirationDateInput
        expirationPart.setShowClearButtonBehavior()
        expirationPart.binding.pin.addTextChangedListener(
            ExpirationDateTextWatcher(
                viewModel = viewModel
            )
        )
        expirationPart.binding.pin.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                viewModel.onGetFocusDate()
            }
        }
        val cvvPart = binding.cardCvvInput
        cvvPart.showErrorBehavior()
        cvvPart.binding.ypayCvnInputText.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // N/A
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // N/A
                }

                // The full current CVV text is passed on every change, not just its length.
                override fun afterTextChanged(editable: Editable?) {
                    viewModel.onCvvLengthChanged(editable.toString())
                }
            }
        )
        cvvPart.binding.ypayCvnInputText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                viewModel.onGetFocusCVV()
            }
        }
        this@AddCardFragment.binding.ypayBackButton.setOnClickListener {
            viewModel.onBackPressed()
        }
        this@AddCardFragment.binding.ypayBackButton.escalateTouches(Button::class.java)

        // While the pulse has started, the touch triggers a graph back request through the view
        // model.
        this@AddCardFragment.binding.root.setInterceptTouchListener {
            if (this@AddCardFragment.binding.pulse.isStarted()) {
                viewModel.onGraphBackRequested()
            }
        }
    }

    /**
     * Only a Locked step with LOCK_USER_ACTIONS counts as locked. Other lock reasons leave the
     * input unlocked and the back button enabled. While locked, the state text is hidden.
     */
    private fun updateLockState(lockState: InputStep) {
        val isLocked = lockState is InputStep.Locked && lockState.reason == UserActionLock.LOCK_USER_ACTIONS

        binding.cardInputView.setLocked(isLocked)
        binding.ypayBackButton.updateEnabledStateForColor(!isLocked)
        binding.ypayCardInputStateTextView.updateHiddenState(isLocked)
    }

    /**
     * With LOCK_USER_ACTIONS the keyboard is hidden before focus is cleared. Any other reason
     * changes nothing here.
     */
    private fun applyUserActionLock(reason: UserActionLock) {
        val binding = binding
        when (reason) {
            UserActionLock.LOCK_USER_ACTIONS -> {
                KeyboardUtils.hideKeyboard(binding.root)

                binding.cardInputView.clearFocus()
            }

            else -> { /* N/A */
            }
        }
    }

    /**
     * The options view is shown or hidden by isEnabled. Its click hides the keyboard through the
     * activity's insets controller and passes onChangeCardClicked as the callback of that
     * hideKeyboard call. The host activity must implement InsetsOwner, or the cast throws.
     */
    private fun renderOptionsState(state: CardInputOptionsState) {
        val binding = binding.cardInputView
        binding.show(state.isEnabled) {
            viewLifecycleOwner.lifecycleScope.launch {
                (requireActivity() as InsetsOwner).insetsController.hideKeyboard { viewModel.onChangeCardClicked() }
            }
        }
    }

    private fun renderMainButton(addCardUiState: AddCardUiState) {
        val newState = addCardUiState.state
        // The click callback is computed once per render. When it is null, a click on the button
        // does nothing.
        val callback = newState.mapState()

        binding.button.apply {
            setStyle(buttonStyle(newState))

            // Only the title is replaced; the rest of the button state carries over.
            state = state.copy(
                title = getString(newState.mainButtonTitleRes)
            )

            setOnClickListener { callback?.invoke() }
        }
    }

    /**
     * Secondary submits through its own onSubmitText. Primary submits with the main button's
     * callback only when canSubmit is true. Every other state gives no submit action.
     */
    private fun AddCardUiState.resolveSubmitAction(): (() -> Unit)? =
        when (val inner = this.state) {
            is GraphState.Secondary -> inner.onSubmitText
            is GraphState.Primary -> if (inner.canSubmit) inner.mapState() else null
            else -> null
        }

    /**
     * A Primary state with a payload runs the main button action first and then hands the view
     * model's card data to the graph view model. Any other state uses only the main button action,
     * which may be null.
     */
    private fun GraphState.mapState(): (() -> Unit)? =
        if (this is GraphState.Primary && payload != null) {
            {
                mainButtonAction()?.invoke()
                graphViewModel.submitCardData(viewModel.cardData)
            }
        } else {
            mainButtonAction()
        }
}
