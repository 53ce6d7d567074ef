/*
 * Renders a plus card from a PlusCardState: bind loads the logo, picks one of four layouts by the
 * subline kind and stores the state last. Each layout method toggles only the shared views it
 * touches, so what stays visible after a rebind depends on which views the new layout sets. setup
 * attaches a root click listener that reads the stored state at click time, so the callback gets
 * the click target of the latest bind.
 */
package com.yandex.pay.core.widgets.plus.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import kw.ColorResources
import kw.DrawableResources
import my.DefaultPlusCardBinding
import nw.ContextUtils
import nw.ImageUtils
import qy.PlusCardInfo
import qy.PlusCardState
import xy.StringResources

internal class DefaultPlusCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(
    context,
    attrs,
    defStyleAttr,
    defStyleRes,
) {

    /**
     * Inflated and attached at construction, before the init block runs, so every view exists when
     * the first bind runs.
     */
    private val binding = DefaultPlusCardBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * The init block's bind always sets this, so handleClick can read it without an initialization
     * check.
     */
    private lateinit var state: PlusCardState

    private val colors = intArrayOf(
        context.getColor(ColorResources.ypay_plus_colorPrimary),
        context.getColor(ColorResources.ypay_plus_blue),
    )

    init {
        bind(PlusCardState.empty())
    }

    /**
     * Calling setup again replaces the listener; the callback runs only on clicks, never here.
     */
    fun setup(onClickAction: (PlusCardInfo.ClickTarget) -> Unit) {
        binding.root.setOnClickListener { handleClick(onClickAction) }
    }

    private fun handleClick(onClickAction: (PlusCardInfo.ClickTarget) -> Unit) {
        onClickAction(state.info.clickTarget)
    }

    /**
     * Selected layout: hides the text views and shows only the check icon, on or off according to
     * isSelected.
     */
    private fun showSelectedState(info: PlusCardInfo, isSelected: Boolean) {
        with(binding) {
            defaultContainer.isVisible = false

            info.resetTitle()

            pointsView.isVisible = false

            info.resetBadge()

            sublineText.isVisible = false
        }

        with(binding.stateIcon) {
            isVisible = true
            if (isSelected) {
                setImageDrawable(
                    ContextUtils.getDrawableCompat(
                        this@DefaultPlusCardView.context,
                        DrawableResources.ypay_plus_check_icon_on
                    )
                )
            } else {
                setImageDrawable(
                    ContextUtils.getDrawableCompat(
                        this@DefaultPlusCardView.context,
                        DrawableResources.ypay_plus_check_icon_off
                    )
                )
            }
        }
    }

    private fun showInactiveState() {
        with(binding) {
            stateIcon.isVisible = false

            defaultContainer.isVisible = true

            titleText.text = context.getString(StringResources.ypay_plus_card_inactive_title)

            // The color is set on each inactive bind because showSubline turns the same view red,
            // and the TextView keeps the last color set.
            sublineText.setTextColor(context.getColor(ColorResources.ypay_plus_colorSecondary))
            sublineText.text = context.getString(StringResources.ypay_plus_card_inactive_subline)
            sublineText.isVisible = true

            pointsView.isVisible = false
        }
    }

    /**
     * Default layout: a fixed resource title, with the icon, points view and subline hidden.
     */
    private fun showDefaultText(info: PlusCardInfo) {
        with(binding) {
                defaultContainer.isVisible = true

                stateIcon.isVisible = false

                defaultContainer.isVisible = true

                titleText.text = resources.getString(StringResources.ypay_plus_card_default_text)

                pointsView.isVisible = false

                info.resetTitle()

                sublineText.isVisible = false
        }
    }

    /**
     * Reason layout: red badge icon and red text; a null reason shows the default reason string
     * instead.
     */
    private fun showSubline(sublineReasonText: String?) {
        binding.stateIcon.setImageDrawable(
            ContextUtils.getDrawableCompat(context, DrawableResources.ypay_plus_limit_badge_red_icon)
        )
        binding.stateIcon.isVisible = true
        binding.sublineText.setTextColor(context.getColor(ColorResources.ypay_plus_red))
        binding.sublineText.isVisible = true
        binding.sublineText.text =
            sublineReasonText ?: context.getString(StringResources.ypay_plus_card_reason_default)
        binding.pointsView.isVisible = false
    }

    fun bind(state: PlusCardState) {
        ImageUtils.loadLogo(
            imageView = binding.ypayCardPlusLogo,
            imageUrl = state.info.logoUrl,
            urlLkLogo = state.info.logoPlaceholder,
        )

        when (state.info.subline) {
            is PlusCardInfo.Subline.Selected -> showSelectedState(state.info, state.isSelected)
            PlusCardInfo.Subline.Default -> showDefaultText(state.info)
            PlusCardInfo.Subline.Inactive -> showInactiveState()
            is PlusCardInfo.Subline.Reason -> showSubline(state.info.subline.reason)
        }

        // Assigned only after the layout call returns, so if that call throws, the previous state
        // stays stored.
        this.state = state
    }
}
