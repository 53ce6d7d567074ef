/*
 * A placeholder card row shown while cards load: a padded ShimmerFrameLayout with the card-row
 * height, whose background is the shimmer drawable, inside a clickable, focusable frame with the
 * list press foreground.
 */
package com.yandex.pay.base.presentation.views.card

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import com.facebook.shimmer.ShimmerFrameLayout
import extensions.drawable
import res.R

public class CardLoaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Added in its initializer, so the container is in place before init sets its background.
     */
    private val shimmerContainer: ShimmerFrameLayout = ShimmerFrameLayout(context).also { layout ->
        val containerParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(
                R.dimen.pay_ui_bank_card_data_default_height,
            ),
        )
        val marginHorizontal = resources.getDimensionPixelSize(R.dimen.pay_ui_activity_content_padding_horizontal)
        containerParams.setMargins(marginHorizontal, 0, marginHorizontal, 0)
        layout.layoutParams = containerParams
        addView(layout)
    }

    init {
        // ResourcesCompat.getDrawable may return null, in which case the container simply has no
        // background.
        val style = context.theme.let { theme ->
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.pay_ui_shimmer,
                theme,
            )
        }
        foreground = drawable(R.drawable.pay_ui_cards_list_settings_foreground)
        isClickable = true
        isFocusable = true
        shimmerContainer.background = style
    }
}
