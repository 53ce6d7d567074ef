/*
 * A card form view in which the card number and date fields are disabled from construction and
 * only a CVC field of at most three characters can be edited. The CVC field starts masked. Every
 * CVC text or focus change calls refreshCvcIcons, which shows the info icon while the field is
 * empty and the visibility toggle once it holds text. The toggle flips isCvcMasked and swaps the
 * transformation and the icon together. The host receives info-icon taps through onInfoCVCClicked
 * and can move input to the CVC field with focusCvc.
 */
package ru.telvolin.paysdkuikit.cardinput

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.drawable.setSelectorBackground
import by.kirich1409.viewbindingdelegate.viewBinding
import app.ui.extensions.setThrottledClickListener
import app.ui.extensions.showKeyboard
import ru.telvolin.paysdkuikit.databinding.MtsPaySdkUikitInputCardV2Binding
import uikit.R
import util.CvcTransformationMethod

class MtsPaySdkUiKitInputCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates the layout with this view as parent. The number, date and cvc properties read and
     * write the child fields through this binding, so they always reflect the current field
     * contents.
     */
    private val binding: MtsPaySdkUikitInputCardV2Binding by viewBinding({
        MtsPaySdkUikitInputCardV2Binding.inflate(LayoutInflater.from(context), this)
    })
    /**
     * One instance is kept so that re-masking reinstalls the same transformation that initCvcField
     * applied.
     */
    private val cvcTransformation = CvcTransformationMethod()
    /**
     * Starts as true because initCvcField installs the mask. The flag and the field's
     * transformation must stay in step, or the toggle icon and the shown text disagree.
     */
    private var isCvcMasked = true

    var number: String?
        get() = binding.viewCardNumber.text?.toString()
        set(value) = binding.viewCardNumber.setText(value)

    var date: String?
        get() = binding.viewCardDate.text?.toString()
        set(value) = binding.viewCardDate.setText(value)

    var cvc: String?
        get() = binding.mtsPaySdkUiKitInputCardInputCVC.text?.toString()
        set(value) = binding.mtsPaySdkUiKitInputCardInputCVC.setText(value)

    /**
     * Receives the tapped info icon view. While this is null, taps on the icon do nothing.
     */
    var onInfoCVCClicked: ((View) -> Unit)? = null

    init {
        disableNumberInput()
        disableDateInput()
        initCvcField()
    }

    private fun initCvcField() {
        binding.mtsPaySdkUiKitInputCardInputCVC.apply {
            transformationMethod = cvcTransformation
            // Caps the CVC at three characters. The length filter truncates longer pasted input.
            filters = arrayOf(InputFilter.LengthFilter(3))

            // Runs on every edit, so the icons switch as soon as the first character is typed or
            // the last one is deleted.
            setOnCompleteTextChanged { text, start ->
                refreshCvcIcons()
            }

            setOnFocusChangeListener { view, hasFocus ->
                refreshCvcIcons()
            }
        }

        binding.mtsPaySdkUiKitInputCardImageInfoCVC.apply {
            visibility = View.VISIBLE
            setThrottledClickListener {
                onInfoCVCClicked?.invoke(it)
            }
        }

        binding.mtsPaySdkUiKitInputCardImageVisibleCVC.apply {
            visibility = View.GONE
            setThrottledClickListener {
                toggleCvcVisibility()
            }
        }
    }

    /** Keeps the shown number and date from being edited. */
    fun lockInput() {
        disableNumberInput()
        disableDateInput()
    }

    private fun disableDateInput() {
        binding.viewCardDate.isEnabled = false
    }

    private fun disableNumberInput() {
        binding.viewCardNumber.isEnabled = false
    }

    private fun refreshCvcIcons() {
        with(binding) {
            // A null or zero length shows the info icon. Any other length, including a full 3,
            // shows the visibility toggle instead. Every branch reapplies the selector background.
            when (cvc?.length) {
                null, 0 -> {
                    mtsPaySdkUiKitInputCardImageInfoCVC.visibility = View.VISIBLE
                    mtsPaySdkUiKitInputCardImageVisibleCVC.visibility = View.GONE
                    mtsPaySdkUiKitInputCardInputCVC.setSelectorBackground()
                }
                3 -> {
                    mtsPaySdkUiKitInputCardImageInfoCVC.visibility = View.GONE
                    mtsPaySdkUiKitInputCardImageVisibleCVC.visibility = View.VISIBLE
                    mtsPaySdkUiKitInputCardInputCVC.setSelectorBackground()
                }
                else -> {
                    mtsPaySdkUiKitInputCardImageInfoCVC.visibility = View.GONE
                    mtsPaySdkUiKitInputCardImageVisibleCVC.visibility = View.VISIBLE
                    mtsPaySdkUiKitInputCardInputCVC.setSelectorBackground()
                }
            }
        }
    }

    private fun toggleCvcVisibility() {
        // Example: the first tap flips true to false, removes the transformation so the digits
        // show plainly, and sets the unmasked icon. A second tap restores both.
        isCvcMasked = !isCvcMasked

        with(binding.mtsPaySdkUiKitInputCardInputCVC) {
            if (isCvcMasked) {
                transformationMethod = cvcTransformation
                binding.mtsPaySdkUiKitInputCardImageVisibleCVC.setImageResource(R.drawable.ic_cvc_masked)
            } else {
                transformationMethod = null
                binding.mtsPaySdkUiKitInputCardImageVisibleCVC.setImageResource(R.drawable.ic_cvc_unmasked)
            }
            // Восстанавливаем позицию курсора
            text?.length?.let { setSelection(it) }
        }
    }


    /**
     * Focus is requested first so that the CVC field is the focused view when showKeyboard runs.
     */
    fun focusCvc() {
        binding.mtsPaySdkUiKitInputCardInputCVC.apply {
            requestFocus()
            showKeyboard()
        }
    }
}
