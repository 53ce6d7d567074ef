/*
 * A search field widget that inflates its layout, pads itself vertically and wires an edit text,
 * an icon and a hint view. Each edit is reported through onCompleteTextChanged, while the
 * keyboard's search action hides the keyboard and reports the current text through
 * onIconSearchClick. Focus shows or hides the icon and the hint view together; tapping the icon
 * empties the field, and tapping the hint view just hides the keyboard.
 */
package ru.telvolin.paysdkuikit

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import uikit.DimenRes
import payment.ui2.IdRes
import payment.ui2.LayoutRes
import app.ui.extensions.getDimenPixels
import app.ui.extensions.hideKeyboard
import app.ui.extensions.setThrottledClickListener

class PaySdkUiKitSearch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Событие по нажатию кнопки поиска на клавиатуре.
     */
    var onIconSearchClick: ((searchText: String) -> Unit)? = null

    /**
     * Событие по изменению строки ввода (после изменения данных в строке поиска).
     */
    var onCompleteTextChanged: ((searchText: String) -> Unit)? = null

    /**
     * Assigned in init after inflation, so they are set by the time any public method runs.
     */
    private val searchEditText: AppCompatEditText
    private val searchIcon: ImageView
    private val clearHintView: TextView

    init {
        inflate(context, LayoutRes.search, this)

        updatePadding(
            top = getDimenPixels(DimenRes.searchVerticalPadding),
            bottom = getDimenPixels(DimenRes.searchVerticalPadding),
        )

        searchEditText = findViewById(IdRes.searchEditText)
        searchIcon = findViewById(IdRes.searchIcon)
        clearHintView = findViewById(IdRes.searchClearHint)

        setupListeners()

        searchIcon.setThrottledClickListener(listener = ::onClearClick)

        clearHintView.setThrottledClickListener(listener = ::onHideKeyboardClick)
    }

    /**
     * Passes the state on to the edit text and the icon; the hint view keeps its own state.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        searchEditText.isEnabled = enabled
        searchIcon.isEnabled = enabled
    }

    fun setText(text: String) {
        // setText fires the text watcher, so onCompleteTextChanged is also called for text set
        // from code.
        searchEditText.setText(text)
        // Moves the cursor to the end, e.g. after setText("abc") the selection sits at 3; an empty
        // field is skipped.
        searchEditText.text.also { editable ->
            if (!editable.isNullOrEmpty()) searchEditText.setSelection(editable.length)
        }
    }

    fun setTextHint(@StringRes res: Int) {
        searchEditText.setHint(res)
    }

    private fun setupListeners() {
        searchEditText.apply {
            setOnFocusChangeListener(::onFocusChanged)
            setOnEditorActionListener(::onEditorAction)
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // A null Editable is reported as an empty string, so listeners always receive
                    // a non-null value.
                    onCompleteTextChanged?.invoke(s?.toString() ?: "")
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) = Unit

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) = Unit
            })
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onFocusChanged(v: View, hasFocus: Boolean) {
        searchIcon.isVisible = hasFocus
        clearHintView.isVisible = hasFocus
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the search action; other actions return false so the default
        // editor handling still runs.
        return when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> {
                searchEditText.hideKeyboard()
                onIconSearchClick?.invoke(searchEditText.text?.toString() ?: "")
                true
            }
            else -> false
        }
    }

    private fun onClearClick(clear: View) {
        // Clearing goes through the text watcher, so onCompleteTextChanged receives an empty
        // string.
        searchEditText.setText("")
    }

    private fun onHideKeyboardClick(hint: View) {
        searchEditText.hideKeyboard()
    }
}
