/*
 * Builds a result header with an image loaded from a URL, a title and an optional subtitle, and
 * inflates its layout through a view-binding property. The title and subtitle are read and written
 * straight through the bound text views. The image is loaded with the request manager that the
 * context's withGlide helper provides.
 */
package ui.header

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import app.callback.getNoOp
import databinding.ResultHeaderBinding
import app.ui.extensions.getDimenPixels
import app.util.withGlide
import uikit.DimenRes
import payment.ui2.DrawableRes

class ResultHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
) {

    // Inflated right away in the layout editor, lazily at runtime
    private val binding: ResultHeaderBinding by run<ViewBindingProperty<ViewGroup, ResultHeaderBinding>> {
        val onViewDestroyed = getNoOp<ResultHeaderBinding>()
        // Both branches pass this view as parent; at runtime the first read or write of title,
        // subtitle or the image inflates the layout.
        val property: ViewBindingProperty<ViewGroup, ResultHeaderBinding> = if (isInEditMode) {
            EagerViewBindingProperty(ResultHeaderBinding.inflate(LayoutInflater.from(context), this))
        } else {
            LazyViewBindingProperty(onViewDestroyed) { _: ViewGroup ->
                ResultHeaderBinding.inflate(LayoutInflater.from(context), this)
            }
        }
        property
    }

    init {
        // Replaces only the bottom padding; top and side padding keep whatever XML set.
        updatePadding(bottom = getDimenPixels(DimenRes.resultHeaderBottomPadding))
    }

    /**
     * The getter falls back to an empty string, so title never reads as null.
     */
    var title: String
        get() = binding.titleText.text?.toString() ?: ""
        set(value) {
            binding.titleText.text = value
        }

    /**
     * Setting null or empty hides the view as GONE. A TextView stores null text as empty, so
     * reading back after a null set gives "" rather than null.
     */
    var subtitle: String?
        get() = binding.subtitleText.text?.toString()
        set(value) {
            val textView = binding.subtitleText
            textView.text = value
            textView.isVisible = !value.isNullOrEmpty()
        }

    fun setImageUrl(imageUrl: String) {
        // Center-crops the image into the bound view and shows the stub drawable if loading fails.
        // A later call targets the same view, so Glide replaces the earlier request.
        context.withGlide { requestManager ->
            requestManager.load(imageUrl)
                .centerCrop()
                .error(DrawableRes.resultHeaderImageStub)
                .into(binding.image)
        }
    }
}
