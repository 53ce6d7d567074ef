/*
 * Builds a header with a switch and an optional description, and inflates its layout through a
 * view-binding property. Callers set the switch state, its listener and the description through
 * the public methods. setEnabled applies to the direct children as well as to the view itself.
 */
package ui.header

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.view.isVisible
import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import app.callback.getNoOp
import databinding.PaymentHeaderBinding
import app.ui.extensions.getDimenPixels
import uikit.DimenRes

class PaymentHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
) {

    // Inflated right away in the layout editor, lazily at runtime
    private val binding: PaymentHeaderBinding by run<ViewBindingProperty<ViewGroup, PaymentHeaderBinding>> {
        val onViewDestroyed = getNoOp<PaymentHeaderBinding>()
        // Both branches pass this view as parent, so the inflated layout is placed inside this
        // header.
        val property: ViewBindingProperty<ViewGroup, PaymentHeaderBinding> = if (isInEditMode) {
            EagerViewBindingProperty(PaymentHeaderBinding.inflate(LayoutInflater.from(context), this))
        } else {
            LazyViewBindingProperty(onViewDestroyed) { _: ViewGroup ->
                PaymentHeaderBinding.inflate(LayoutInflater.from(context), this)
            }
        }
        property
    }

    init {
        // Takes the top padding from a dimension resource and sets start, end and bottom to zero,
        // which replaces any padding given in XML.
        setPadding(0, getDimenPixels(DimenRes.paymentHeaderTopPadding), 0, 0)
    }

    fun setChecked(value: Boolean) {
        // At runtime, the first call that touches binding, this one included, inflates the layout.
        binding.switchButton.isChecked = value
    }

    fun setDescription(description: Spanned?) {
        with(binding.descriptionText) {
            text = description
            // Null or empty text sets the view to GONE, so the row collapses instead of leaving a
            // blank gap.
            isVisible = description.isNullOrEmpty().not()
        }
    }

    override fun setEnabled(enabled: Boolean) {
        // Only direct children change. At runtime, before binding is first accessed, the inflated
        // children are not present yet and so are not updated.
        children.forEach { it.isEnabled = enabled }
        super.setEnabled(enabled)
    }

    fun setSwitchOnCheckedChangeListener(l: CompoundButton.OnCheckedChangeListener) {
        // Replaces any earlier listener; it also fires when setChecked changes the state from
        // code.
        binding.switchButton.setOnCheckedChangeListener(l)
    }
}
