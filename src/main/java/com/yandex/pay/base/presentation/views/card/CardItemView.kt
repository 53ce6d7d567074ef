/*
 * A selectable bank-card row that shows the masked number, bank logo and a radio mark. bindCard
 * drives everything: the AccessoryType picks the mark icon, the error label, clickability, the
 * selected background and the accessibility info from the matching action object. The logo is
 * loaded from the bank's URL for the screen density, with the colour-card drawable as fallback. A
 * padded, fixed-height ConstraintLayout holds the inflated root, which also takes the click
 * listener.
 */
package com.yandex.pay.base.presentation.views.card

import accessibility.updateNodeInfo
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import bank.BankLogo
import bank.logoUrl
import databinding.CardItemBinding
import extensions.density
import extensions.drawable
import nw.hide
import extensions.loadImageWith
import nw.show
import extensions.showDrawable
import res.R

public class CardItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val contentLayout: ConstraintLayout = ConstraintLayout(context).also { layout ->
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

    /**
     * The root is clickable and focusable from the start, so it can take focus and show the press
     * foreground before any card is bound.
     */
    private val binding = CardItemBinding.inflate(
        LayoutInflater.from(context),
        contentLayout,
    ).apply {
        root.foreground = root.drawable(R.drawable.pay_ui_cards_list_settings_foreground)
        root.isClickable = true
        root.isFocusable = true
    }

    public fun bindCard(card: Card) {
        binding.apply {
            // Reset to clickable; each AccessoryType branch then sets the final value.
            root.isClickable = true
            ypayCardTitle.show()
            ypayCardItemImage.show()
            ypayCardTitle.text = card.maskedCard
            // The description goes on the title view, while the root's node info comes from the
            // accessory action below.
            ypayCardTitle.contentDescription = card.accessibilityDescription
            setCardLogo(card)

            when (card.accessoryType) {
                AccessoryType.Unselected -> {
                    optionMarkImage.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.pay_ui_ic_radio_off,
                            context.theme,
                        ),
                    )
                    ypayCardError.hide()
                    root.isClickable = true
                    root.background = null

                    root.updateNodeInfo(
                        UnselectedAccessibilityAction,
                    )
                }
                // Locked shows the error label and blocks clicks; the node is reported as a
                // disabled, unselected button.
                AccessoryType.Locked -> {
                    optionMarkImage.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.pay_ui_ic_radio_disabled,
                            context.theme,
                        ),
                    )
                    ypayCardError.show()
                    root.isClickable = false
                    root.background = null

                    root.updateNodeInfo(
                        LockedAccessibilityAction,
                    )
                }
                AccessoryType.Selected -> {
                    optionMarkImage.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.pay_ui_ic_radio_on,
                            context.theme,
                        ),
                    )
                    ypayCardError.hide()
                    root.isClickable = true
                    // Only the selected row gets a background; the other branches set it to null,
                    // so a rebound view does not keep an old highlight.
                    root.background = ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.pay_ui_cards_list_settings_background,
                        context.theme,
                    )

                    root.updateNodeInfo(
                        SelectedAccessibilityAction,
                    )
                }
            }
        }
    }

    /**
     * Falls back to the colour-card drawable when there is no bank logo, no URL for the density,
     * or loadImageWith returns null; a started request that fails shows the same drawable through
     * LogoLoadErrorAction.
     */
    private fun setCardLogo(card: Card) {
        card.bankLogo?.logoUrl(resources.density)?.also { logoUrl ->
            val loadRequest = binding.ypayCardItemImage.loadImageWith(
                logoUrl,
                LogoLoadErrorAction,
            )
            // A non-null request means loading has started, so the fallback below is skipped.
            if (loadRequest != null) {
                return
            }
        }
        // default logo
        binding.ypayCardItemImage.showDrawable(R.drawable.pay_ui_color_card)
    }

    override fun setOnClickListener(onClickListener: OnClickListener?) {
        binding.root.setOnClickListener(onClickListener)
    }

    /**
     * maskedCard is shown as given; this view does no masking of its own.
     */
    public data class Card(
        val accessoryType: AccessoryType,
        val name: String,
        val maskedCard: String,
        val bankLogo: BankLogo?,
        val accessibilityDescription: String,
    )

    public enum class AccessoryType {
        Unselected, Locked, Selected
    }
}
