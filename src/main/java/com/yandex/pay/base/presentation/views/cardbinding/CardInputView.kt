/*
 * Wraps the card number, expiry and CVV inputs in one ConstraintLayout that switches between two
 * constraint sets loaded from XML, animating each switch. hide() and show() flip the expanded flag
 * and apply the matching set. The scan button shows only while expanded and scanning is available,
 * so setScanAvailable stores the flag for expand() to reuse. Listeners on the three inner text
 * fields run a caller action on the keyboard's Next action, and locking, focus and masked-card
 * display go to the child inputs.
 */
package com.yandex.pay.base.presentation.views.cardbinding

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import aw.CardDetails
import aw.PanState
import nw.animateLayout
import nw.hideView
import nw.showView
import np.R
import xr.CardInputBinding

internal class CardInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttrs, defStyleRes) {

    private val binding = CardInputBinding.inflate(LayoutInflater.from(context), this, true)

    private var scanAvailable = false
    /**
     * Starts true, so the first hide() collapses and a show() before any hide() does nothing.
     */
    private var expanded = true

    private val collapsedConstraints = ConstraintSet().apply { load(context, R.xml.card_input_collapsed) }
    private val expandedConstraints = ConstraintSet().apply { load(context, R.xml.card_input_expanded) }

    /**
     * Platform long animation time in milliseconds, used for both the collapse and the expand
     * animation.
     */
    private val animationDuration = resources.getInteger(android.R.integer.config_longAnimTime).toLong()

    val cardNumberInput: CardNumberInput = binding.ypayCardNumberInput
    val cardExpirationDateInput: ExpirationDateInput = binding.ypayCardExpirationDateInput
    val cardCvvInput: CvvInput = binding.ypayCardCvvInput

    init {
        // Hidden until setScanAvailable reports that scanning is available and the view is
        // expanded.
        binding.scanButton.isVisible = false
    }

    private fun collapse() {
        collapsedConstraints.applyTo(binding.root)
        // Hidden whenever collapsed, whatever scanAvailable says; expand() restores it from that
        // flag.
        binding.scanButton.isVisible = false
        animateLayout(binding.root, animationDuration)
    }

    private fun expand() {
        expandedConstraints.applyTo(binding.root)
        binding.scanButton.isVisible = scanAvailable
        animateLayout(binding.root, animationDuration)
    }

    private fun createEditorActionListener(action: (() -> Unit)?) = TextView.OnEditorActionListener { view, actionId, event ->
        onEditorAction(action, view, actionId, event)
    }

    private fun onEditorAction(
        action: (() -> Unit)?,
        view: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        // Runs the action only for the Next IME action, but returns true for every action id, so
        // all editor actions on these fields count as consumed.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            action?.invoke()
        }
        return true
    }

    private fun onScanClick(action: (() -> Unit)?, view: View?) {
        action?.invoke()
    }

    private fun setEditDoneListeners(
        onCardEditDone: () -> Unit,
        onExpirationDateEditDone: () -> Unit,
        onCvvEditDone: () -> Unit,
    ) {
        // Each inner text field gets its own listener, which runs its action only on the Next IME
        // action.
        cardNumberInput.binding.ypayPanInputText
            .setOnEditorActionListener(createEditorActionListener(onCardEditDone))
        cardExpirationDateInput.binding.ypayExpirationDateInputText
            .setOnEditorActionListener(createEditorActionListener(onExpirationDateEditDone))
        cardCvvInput.binding.ypayCvnInputText
            .setOnEditorActionListener(createEditorActionListener(onCvvEditDone))
    }

    fun focusCvvInput() {
        cardCvvInput.focus()
    }

    fun focusExpirationDateInput() {
        cardExpirationDateInput.focus()
    }

    fun focusCardNumberInput() {
        cardNumberInput.focus()
    }

    fun hide() {
        // The guard makes repeated calls no-ops, so the collapse animation doesn't rerun.
        if (!expanded) return
        expanded = false
        collapse()
    }

    fun show() {
        if (expanded) return
        expanded = true
        expand()
    }

    fun setCardDetails(details: CardDetails) {
        // Only the last four characters of the PAN go into the masked field, e.g. a value ending
        // in 1234 shows 1234; the masked getter later keeps digits only.
        cardNumberInput.textFieldValueMasked = String.format("%s", details.pan.value.takeLast(4))
        cardNumberInput.moveCursorToEnd()
        cardNumberInput.setCardIcon(details.icon)
    }

    fun setPanState(panState: PanState) = with(cardNumberInput) {
        when (panState) {
            PanState.REGULAR ->
                binding.ypayPanInputText.showView()
                    .also { binding.ypayPanInputTextMasked.hideView() }
            PanState.MASKED ->
                binding.ypayPanInputText.hideView()
                    .also { binding.ypayPanInputTextMasked.showView() }
            else -> Unit
        }
    }

    fun setEditDoneAction(commonAction: () -> Unit) {
        // The same action is attached to all three fields, so Next on any of them runs it.
        setEditDoneListeners(
            commonAction,
            commonAction,
            commonAction
        )
    }

    fun setScanAvailable(isAvailable: Boolean, onScanAction: (() -> Unit)?) {
        // Visibility needs both the flag and the expanded state; while collapsed, the stored flag
        // is what expand() later uses. The click listener is replaced on every call, and a null
        // action makes clicks do nothing.
        binding.scanButton.isVisible = isAvailable && expanded
        scanAvailable = isAvailable
        binding.scanButton.setOnClickListener { view ->
            onScanClick(onScanAction, view)
        }
    }

    fun setLocked(locked: Boolean) {
        cardNumberInput.setLocked(locked)
        cardCvvInput.setLocked(locked)
        cardExpirationDateInput.setLocked(locked)
    }
}
