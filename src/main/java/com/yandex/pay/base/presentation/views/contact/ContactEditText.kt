/*
 * Provides a text field with a floating hint that moves between two ConstraintSet layouts, an
 * optional clear button and an error line below it. Input type and hint are read once from XML
 * attributes at construction. After that the owner drives the view through setState, and typed
 * text is reported back through fieldHandler. The view keeps the last state it received plus the
 * focus flag, and re-applies them whenever focus changes, so the hint position, clear button and
 * error colours always follow the most recent setState call.
 */
package com.yandex.pay.base.presentation.views.contact

import accessibility.updateNodeInfo
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.widget.TextViewCompat
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import jw.phoneMask
import kw.ColorResources
import kw.StyleResources
import kw.StyleableResources
import np.LayoutResources
import nw.hide
import nw.show
import ru.tinkoff.decoro.watchers.MaskFormatWatcher
import xr.ContactEditTextBinding
import android.text.InputType as AndroidInputType

class ContactEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    enum class InputType {
        TEXT, PHONE, EMAIL
    }

    sealed interface ErrorState {
        object NoError : ErrorState
        data class Error(val description: String) : ErrorState
    }

    data class EditTextState(
        val text: String,
        val errorState: ErrorState = ErrorState.NoError,
    )

    /**
     * Inflated with attachToRoot true, so the layout becomes a child of this FrameLayout.
     */
    private val binding = ContactEditTextBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Both constraint sets are loaded once here and swapped by expandHint and collapseHint instead
     * of inflating layouts on each change.
     */
    private val collapsedConstraints = ConstraintSet().apply {
        load(context, LayoutResources.contactEditTextEmpty)
    }
    private val expandedConstraints = ConstraintSet().apply {
        load(context, LayoutResources.contactEditTextFilled)
    }
    /**
     * Last state passed to setState, kept so a focus change can re-apply it without the owner
     * calling again.
     */
    private var state: EditTextState = EditTextState("")
    private var focused: Boolean = false
    /**
     * Receives the text after every edit, including edits made by the clear button and by setText
     * inside setState when the text differs.
     */
    var fieldHandler: ((String) -> Unit)? = null
    /**
     * Both branches keep IME_FLAG_NO_EXTRACT_UI and only swap the action, so true shows Done and
     * false shows Next.
     */
    var doneAction: Boolean = false
        set(value) {
            field = value
            if (value) binding.ypayInputText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_DONE)
            else binding.ypayInputText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_NEXT)
        }

    init {
        // Runs before setupListeners, so for PHONE the mask watcher is registered on the field
        // before the TextWatcher that feeds fieldHandler.
        setupInputType(attrs)
        setupHint(attrs)
        setupListeners()
    }

    private fun setupListeners() {
        binding.root.setOnClickListener {
            focusAndShowKeyboard()
        }
        binding.ypayClearIndicator.setOnClickListener {
            binding.ypayInputText.setText("")
        }
        binding.ypayInputHint.setOnClickListener {
            focusAndShowKeyboard()
        }
        // The hint already handles taps through its click listener, so its click action is removed
        // from the accessibility node.
        binding.ypayInputHint.updateNodeInfo { view ->
            view.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
            view.isClickable = false
        }
        // Re-applies the stored state because the clear button is only shown while the field is
        // focused and non-empty.
        binding.ypayInputText.setOnFocusChangeListener { _, focused ->
            this.focused = focused
            setState(state)
        }

        binding.ypayInputText.clearAnimation()
        // Matches the doneAction setter's false branch, the value the property starts with.
        binding.ypayInputText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_NEXT)

        binding.ypayInputText.addTextChangedListener(object : TextWatcher {
            // Only reports the text; the stored state is not updated here, so the hint and clear
            // button change only after setState runs.
            override fun afterTextChanged(s: Editable?) {
                fieldHandler?.invoke(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
    }

    private fun readInputType(attrs: AttributeSet?): InputType {
        val array = context.obtainStyledAttributes(attrs, StyleableResources.ContactEditText, 0, 0)
        return try {
            // The attribute is read as an index into the enum, so 1 gives PHONE, and a missing
            // attribute or an out-of-range value such as 5 falls back to TEXT.
            InputType.values().getOrNull(array.getInt(StyleableResources.ContactEditText_inputType, 0)) ?: InputType.TEXT
        } finally {
            array.recycle()
        }
    }

    private fun setupInputType(attrs: AttributeSet?) {
        val inputType = readInputType(attrs)
        when (inputType) {
            InputType.TEXT -> binding.ypayInputText.setInputType(AndroidInputType.TYPE_CLASS_TEXT)
            InputType.PHONE -> {
                binding.ypayInputText.setInputType(AndroidInputType.TYPE_CLASS_PHONE)
                MaskFormatWatcher(phoneMask()).installOn(binding.ypayInputText)
            }
            InputType.EMAIL -> binding.ypayInputText.setInputType(
                AndroidInputType.TYPE_CLASS_TEXT or AndroidInputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            )
        }
    }

    private fun setupHint(attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs, StyleableResources.ContactEditText, 0, 0)
        val hint = try {
            array.getString(StyleableResources.ContactEditText_hint)
        } finally {
            array.recycle()
        }
        // A missing hint attribute yields null, which becomes an empty hint and description.
        binding.ypayInputHint.text = hint.orEmpty()
        binding.ypayInputHint.contentDescription = hint.orEmpty()
    }

    private fun applyState(text: String, errorState: ErrorState) {
        // Empty text keeps the collapsed layout; any character, even a single space, moves the
        // hint into the expanded position.
        if (text.isNotEmpty()) expandHint() else collapseHint()
        if (text.isNotEmpty() && focused) showClearIndicator() else hideClearIndicator()
        setupErrorState(errorState)
        TransitionManager.beginDelayedTransition(binding.ypayInputContainer, AutoTransition().apply { setDuration(150L) })
    }

    private fun setupErrorState(errorState: ErrorState) {
        when (errorState) {
            is ErrorState.Error -> {
                // An error tints the hint as well as showing the message, and NoError resets both.
                binding.ypayInputError.show()
                binding.ypayInputHint.setTextColor(context.getColor(ColorResources.error))
                binding.ypayInputError.text = errorState.description
            }
            ErrorState.NoError -> {
                binding.ypayInputError.hide()
                binding.ypayInputHint.setTextColor(context.getColor(ColorResources.textPrimary))
                binding.ypayInputError.text = ""
            }
        }
    }

    private fun showClearIndicator() {
        binding.ypayClearIndicator.show()
    }

    private fun hideClearIndicator() {
        binding.ypayClearIndicator.hide()
    }

    private fun expandHint() {
        expandedConstraints.applyTo(binding.root)
        TextViewCompat.setTextAppearance(binding.ypayInputHint, StyleResources.hintFilled)
    }

    private fun collapseHint() {
        collapsedConstraints.applyTo(binding.root)
        TextViewCompat.setTextAppearance(binding.ypayInputHint, StyleResources.hintEmpty)
    }

    private fun focusAndShowKeyboard() {
        binding.ypayInputText.requestFocus()
        // Puts the cursor after the last character so tapping the row continues editing at the
        // end.
        binding.ypayInputText.setSelection(binding.ypayInputText.text.length)
        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(binding.ypayInputText, 1)
    }

    fun setState(state: EditTextState) {
        // Skips setText when the text already matches, which avoids moving the cursor and firing
        // fieldHandler again with the same text.
        if (state.text != binding.ypayInputText.text.toString()) {
            binding.ypayInputText.setText(state.text)
        }
        this.state = state
        applyState(state.text, state.errorState)
    }

    private companion object
}
