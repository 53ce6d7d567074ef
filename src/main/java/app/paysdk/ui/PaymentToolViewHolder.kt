/*
 * Binds one payment-method row into a cell view and forwards taps as adapter positions. create
 * inflates the row binding and builds the holder, and the init block wires a throttled click
 * listener once per holder. bind maps the item's method to icon, border, title, subtitle, images,
 * amount and promo badge. Icon and border follow method.type, while title and the right-side
 * action follow method.brand, so the two enums are read independently. bind sets the checked state
 * before the brand branch, which can then turn the right icon back on.
 */
package app.paysdk.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bullet.TextValue
import app.loyalty.ChipStyle
import app.payment.method.CardBrand
import app.payment.method.PaymentMethodType
import app.payment.method.SkinType
import app.ui.PayMappers
import app.ui.appendImageSuffix
import app.ui.buildImageUrl
import app.ui.extensions.setThrottledClickListener
import app.ui.extensions.toCompactPriceString
import databinding.ItemPaymentToolBinding
import paymentitems.PaymentToolsRecyclerItem
import resources.ResId
import resources.StringRes

class PaymentToolViewHolder private constructor(
    private val binding: ItemPaymentToolBinding,
    private val onClickItem: (position: Int) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.root.setThrottledClickListener(::onItemClick)
    }

    private fun onItemClick(view: View) {
        // layoutPosition is read on each tap, so the callback gets the row's current position
        // rather than the one it had when bound.
        onClickItem(layoutPosition)
    }

    /**
     * Checked rows show the right icon and unchecked rows hide it. This runs on every bind, so a
     * recycled holder does not keep the previous row's state.
     */
    private fun applyChecked(checked: Boolean) {
        binding.cell.also {
            it.setChecked(checked)
            it.setRightIconVisibility(checked)
        }
    }
    fun bind(item: PaymentToolsRecyclerItem.PaymentTool) {
        binding.cell.also {
            val method = item.method
            // Only NEW_CARD, SBP and PROMISED_PAYMENT types get their own icon. Every other type,
            // SBP_TOKEN included, gets the placeholder, and that same resource is also passed to
            // loadBackgroundImage.
            val iconRes = when (method.type) {
                PaymentMethodType.NEW_CARD -> ResId.ic_new_card
                PaymentMethodType.SBP -> ResId.ic_sbp
                PaymentMethodType.PROMISED_PAYMENT -> ResId.ic_promised_payment
                else -> ResId.ic_payment_tool_placeholder
            }
            // The bottom-right badge is shown only for SBP tokens; otherwise its resource is set
            // to 0.
            it.setShowBottomRightBadge(PayMappers.isSbpToken(method))
            it.setBadgeBottomRightResource(if (PayMappers.isSbpToken(method)) ResId.ic_sbp_token_badge else 0)

            applyChecked(method.isChecked)

            it.setUseLeftImageBorder(
                when (method.type) {
                    PaymentMethodType.NEW_CARD,
                    PaymentMethodType.PROMISED_PAYMENT,
                    PaymentMethodType.SBP_TOKEN -> false

                    else -> true
                }
            )


            when (method.brand) {
                CardBrand.NEW_CARD -> {
                    it.setTitle(itemView.context.getString(StringRes.new_card_title))
                    it.setLeftIcon(iconRes)
                }

                CardBrand.SBP -> {
                    it.setTitle(itemView.context.getString(StringRes.sbp_title))
                    it.setLeftIcon(iconRes)
                }

                CardBrand.PROMISED_PAYMENT -> {
                    it.setTitle(method.title)
                    it.setLeftIcon(iconRes)

                    // This runs after applyChecked, so an unchecked promised payment with
                    // hasRightIcon still shows the action icon.
                    if (method.hasRightIcon) {
                        it.setRightResourceImage(ResId.ic_promised_payment_action)
                        it.setRightIconVisibility(true)
                    }
                }

                else -> {
                    it.setTitle(method.title)
                    it.setLeftIcon(iconRes)
                }
            }

            // A null imageUrl loads no image. CARD_SKIN builds a skin-specific URL, and PLAIN
            // appends the image suffix to the link.
            method.imageUrl?.let { link ->
                val context = it.context
                when (method.skin) {
                    SkinType.CARD_SKIN -> {
                        val url = buildImageUrl(context, link, method.skin)
                        it.showCardImage(url)
                    }
                    SkinType.PLAIN -> {
                        val url = appendImageSuffix(context, link)
                        it.loadBackgroundImage(url, iconRes)
                    }
                }
            }

            // The SBP brand always shows the fixed SBP subtitle and ignores method.subtitle.
            // Example: title "Visa" with subtitle "Visa" gives a null subtitle.
            it.setSubtitle(
                when {
                    method.brand == CardBrand.SBP -> it.context.getString(StringRes.sbp_subtitle)
                    // For SBP tokens, the generic token subtitle is used only when the method
                    // has none. A subtitle equal to the title is replaced by null.
                    PayMappers.isSbpToken(method) -> if (method.subtitle
                            .isNullOrEmpty()
                    ) it.context.getString(StringRes.sbp_token_subtitle) else if (method.subtitle != method.title) method.subtitle else null

                    else -> if (method.subtitle != method.title) method.subtitle else null
                }
            )

            // When either amount level is null, the right-top text is cleared, so a recycled row
            // does not keep the previous price.
            method.amount?.amount?.let { amount ->
                it.setRightTopText(amount.toCompactPriceString())
            } ?: it.setRightTopText(null)



            // A null chip passes null and clears the badge. PLAIN chips become plain text values
            // and PREMIUM chips become rich ones.
            it.setPromoBadge(
                method.chip?.let { chip ->
                    when (chip.style) {
                        ChipStyle.PLAIN -> TextValue.Plain(chip.text)
                        ChipStyle.PREMIUM -> TextValue.Rich(chip.text)
                    }
                }
            )
        }
    }

    companion object {
        fun create(parent: ViewGroup, onClickItem: (position: Int) -> Unit): PaymentToolViewHolder {
            // attachToRoot is false because the RecyclerView adds the item view itself.
            val binding = ItemPaymentToolBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )

            return PaymentToolViewHolder(binding, onClickItem)
        }
    }
}
