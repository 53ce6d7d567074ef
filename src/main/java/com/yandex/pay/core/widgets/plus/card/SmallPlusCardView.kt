/*
 * Compact plus card: bind loads the logo, switches on the subline kind to one of four layouts and
 * stores the state last. Selection is shown by swapping the card background drawable, and two of
 * the layouts play an attention animation in the subtitle icon. setup installs a listener on
 * clickableRoot that reads the stored state when clicked, so the callback receives the click
 * target of the latest bind.
 */
package com.yandex.pay.core.widgets.plus.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import kw.ColorResources
import kw.DrawableResources
import my.SmallPlusCardBinding
import nw.ContextUtils
import nw.ImageUtils
import qy.PlusCardInfo
import qy.PlusCardState
import xy.StringResources

class SmallPlusCardView @JvmOverloads constructor(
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

    private val binding = SmallPlusCardBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    private lateinit var state: PlusCardState

    /**
     * Binds the empty state so that a layout and a stored state exist before any caller binds
     * data.
     */
    init {
        bind(PlusCardState.empty())
    }

    fun setup(cardSelectionHandler: (PlusCardInfo.ClickTarget) -> Unit) {
        binding.clickableRoot.setOnClickListener { handleClick(cardSelectionHandler) }
    }

    private fun handleClick(cardSelectionHandler: (PlusCardInfo.ClickTarget) -> Unit) {
        cardSelectionHandler(state.info.clickTarget)
    }

    /**
     * Hides both badges, the subline and the subtitle icon, so only the background tells selected
     * from unselected.
     */
    private fun showSelectedState(info: PlusCardInfo, isSelected: Boolean) {
        info.resetTitle()
        binding.pointsBadge.isVisible = false

        info.resetBadge()
        binding.limitBadge.isVisible = false
        binding.sublineText.isVisible = false
        binding.subtitleIcon.isVisible = false

        // Every other layout sets the default background, so the selected drawable never survives
        // a rebind to another subline.
        if (isSelected) {
            binding.cardBackground.background =
                ContextUtils.getDrawableCompat(context, DrawableResources.ypay_plus_card_selected)
        } else {
            binding.cardBackground.background =
                ContextUtils.getDrawableCompat(context, DrawableResources.ypay_plus_card_default)
        }
    }

    /**
     * Used for the Inactive subline: limit badge, the inactive subline in the secondary color and
     * the animated attention icon; run returns whatever playAnimation returns.
     */
    private fun showPointsIcon() = run {
        binding.cardBackground.background =
            ContextUtils.getDrawableCompat(context, DrawableResources.ypay_plus_card_default)
        binding.limitBadge.isVisible = true
        binding.sublineText.isVisible = true
        // pointsBadge is not set here, so it keeps whatever visibility the previous layout gave
        // it.
        binding.sublineText.text = context.getString(StringResources.ypay_plus_card_inactive_subline)
        binding.sublineText.setTextColor(context.getColor(ColorResources.ypay_plus_colorSecondary))
        binding.subtitleIcon.isVisible = true

        ImageUtils.playAnimation(
            binding.subtitleIcon,
            DrawableResources.ypay_plus_limit_badge_attention_icon
        )
    }

    /**
     * Default subline: the default text in red, the points badge hidden and the attention icon
     * animated.
     */
    private fun showDefaultState() = run {
        binding.cardBackground.background =
            ContextUtils.getDrawableCompat(context, DrawableResources.ypay_plus_card_default)
        binding.pointsBadge.isVisible = false
        binding.limitBadge.isVisible = true
        binding.sublineText.isVisible = true
        binding.sublineText.text = context.getString(StringResources.ypay_plus_card_default_text)
        binding.sublineText.setTextColor(context.getColor(ColorResources.ypay_plus_red))
        binding.subtitleIcon.isVisible = true

        ImageUtils.playAnimation(
            binding.subtitleIcon,
            DrawableResources.ypay_plus_limit_badge_attention_icon
        )
    }

    /**
     * No text color is set here, so the subline keeps the last color applied (red after Default,
     * secondary after Inactive). A null reason falls back to the default reason string.
     */
    private fun showSubline(sublineReasonText: String?) {
        binding.cardBackground.background =
            ContextUtils.getDrawableCompat(context, DrawableResources.ypay_plus_card_default)
        binding.limitBadge.isVisible = true
        binding.subtitleIcon.isVisible = false
        binding.sublineText.isVisible = true
        binding.sublineText.text =
            sublineReasonText ?: context.getString(StringResources.ypay_plus_card_reason_default)
    }

    fun bind(state: PlusCardState) {
        ImageUtils.loadLogo(
            imageView = binding.ypayPlusCardSmallLogo,
            imageUrl = state.info.logoUrl,
            urlLkLogo = state.info.logoPlaceholder,
        )

        when (state.info.subline) {
            is PlusCardInfo.Subline.Selected -> {
                showSelectedState(state.info, state.isSelected)
            }

            PlusCardInfo.Subline.Default -> {
                showDefaultState()
            }

            PlusCardInfo.Subline.Inactive -> {
                showPointsIcon()
            }

            is PlusCardInfo.Subline.Reason -> {
                showSubline(state.info.subline.reason)
            }
        }

        this.state = state
    }
}
