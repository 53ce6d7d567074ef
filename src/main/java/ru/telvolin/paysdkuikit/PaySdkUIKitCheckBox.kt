/*
 * An AppCompat checkbox with its own error drawable state, so a state-list drawable can style an
 * error look. The error flag is merged into the drawable state when set, and every call to
 * setChecked clears it.
 */
package ru.telvolin.paysdkuikit

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import app.drawable.applyCheckBoxStyle
import uikit.AttrRes

class PaySdkUIKitCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatCheckBox(context, attrs, defStyleAttr) {

    private var error = false

    private var errorDrawableState: IntArray = intArrayOf(AttrRes.stateError)

    init {
        applyCheckBoxStyle()
    }

    private fun setIsError(isError: Boolean) {
        error = isError
        refreshDrawableState()
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray? {
        // One extra slot is reserved so the error state fits into the array that super returns.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (error) {
            mergeDrawableStates(drawableState, errorDrawableState)
            return drawableState
        }
        // Without an error the state is built again with the caller's original slot count.
        return super.onCreateDrawableState(extraSpace)
    }

    override fun setChecked(checked: Boolean) {
        // Clearing the flag and refreshing before super.setChecked means any change of checked
        // state, even to the same value, drops the error look.
        error = false
        setIsError(false)
        super.setChecked(checked)
    }
}
