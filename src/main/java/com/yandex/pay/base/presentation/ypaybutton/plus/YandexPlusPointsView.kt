/*
 * Shows a rounded card with a points count whose label carries an inline icon and a gradient
 * chosen by size. bind stores the values and hides the card for non-positive counts or a missing
 * icon. Otherwise it builds a span string and hands it to the gradient helper. Visibility is also
 * driven by a text watcher set up in init, which hides the card whenever the label text becomes
 * empty and shows it otherwise.
 */
package com.yandex.pay.base.presentation.ypaybutton.plus

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import button.ButtonSize
import databinding.PlusPointsBinding
import gradient.GradientPalette
import kw.ColorResources
import kw.DimenResources
import kw.DrawableResources
import xy.StringResources
import nw.ContextUtils
import nw.hide

class YandexPlusPointsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CardView(context, attrs, defStyleAttr) {

    private val binding = PlusPointsBinding.inflate(LayoutInflater.from(context), this)
    private var points = 0
    private var currentSize = PlusPointsSize.LARGE
    /**
     * Bounds are set to the intrinsic size because ImageSpan draws using the drawable's bounds;
     * without them the icon would have no area.
     */
    private val plusIcon = ContextUtils.getDrawable(context, DrawableResources.plusPointsIcon)?.apply {
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
    }

    init {
        clipToPadding = true
        radius = resources.getDimension(DimenResources.plusPointsRadius)
        elevation = resources.getDimension(DimenResources.plusPointsElevation)
        setContentPadding(
            resources.getDimension(DimenResources.plusPointsHorizontalPadding).toInt(),
            resources.getDimension(DimenResources.plusPointsVerticalPadding).toInt(),
            resources.getDimension(DimenResources.plusPointsHorizontalPadding).toInt(),
            resources.getDimension(DimenResources.plusPointsVerticalPadding).toInt(),
        )
        setCardBackgroundColor(ResourcesCompat.getColor(resources, ColorResources.plusPointsBackground, context.theme))
        // Registered once here, so every later change to the label text toggles the card's
        // visibility.
        hideWhenEmpty()
    }

    fun bind(plusPoints: Int, size: PlusPointsSize) {
        points = plusPoints
        currentSize = size

        // Zero or negative counts, or an icon that failed to load, take this early exit, and the
        // label text is left unchanged.
        if (plusPoints <= 0 || plusIcon == null) {
            hide()
            return
        }

        val text = buildPlusText(plusPoints, plusIcon, size)

        // SHORT and LARGE sizes map one-to-one onto the palettes of the same name.
        val gradientPalette = when (size) {
            PlusPointsSize.SHORT -> GradientPalette.SHORT
            PlusPointsSize.LARGE -> GradientPalette.LARGE
        }

        ContextUtils.setTextWithGradient(
            binding.plusText,
            text,
            gradientPalette
        )

        // Asks for a new layout pass, since the new text and icon can change the label's measured
        // width.
        binding.plusText.requestLayout()
    }

    private fun buildPlusText(
        plusPoints: Int,
        plusIcon: Drawable,
        size: PlusPointsSize,
    ): SpannableString {
        val string = when (size) {
            PlusPointsSize.SHORT -> resources.getString(StringResources.plusPointsShort, plusPoints)
            PlusPointsSize.LARGE -> resources.getString(StringResources.plusPointsLarge, plusPoints)
        }

        val imageSpan = ImageSpan(plusIcon, DynamicDrawableSpan.ALIGN_BASELINE)

        // The placeholder in the string is replaced with the plus icon.
        val iconStartIndex = string.indexOf(YPAY_PLACEHOLDER_SPAN)

        val spannable = SpannableString(string)

        // Both format strings must contain the placeholder. For example, with it at index 3 the
        // span covers characters 3 to 9, the six characters of the placeholder, which the icon
        // then draws over.
        spannable.setSpan(
            imageSpan,
            iconStartIndex,
            iconStartIndex + YPAY_PLACEHOLDER_SPAN.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        return spannable
    }


    private fun hideWhenEmpty() {
        binding.plusText.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Null or empty text collapses the whole card, including its padding; any
                    // other text makes it visible.
                    visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
            }
        )
    }

    enum class PlusPointsSize {
        SHORT, LARGE ;

        companion object {
            /**
             * MIN and SMALL buttons get the short label; MEDIUM, LARGE and MAX get the large one.
             */
            fun fromSize(size: ButtonSize): PlusPointsSize {
                return when (size) {
                    ButtonSize.MIN, ButtonSize.SMALL -> SHORT
                    ButtonSize.MEDIUM, ButtonSize.LARGE, ButtonSize.MAX -> LARGE
                }
            }
        }
    }

    private companion object {
        const val YPAY_PLACEHOLDER_SPAN = "{icon}"
    }
}
