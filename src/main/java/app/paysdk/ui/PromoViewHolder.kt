/*
 * Shows a promo banner row, filling its title, subtitle, button, image and background from the
 * item and wiring banner, action and close taps. bind hands configurePromoBanner to the banner's
 * configure block and configureClickListeners to its click-listener block. The hide callback
 * arrives with each bind rather than being stored. Banner and action taps report the row position
 * through the constructor callback. A close tap hides the banner and passes the item's metrics to
 * the hide callback.
 */
package app.paysdk.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.appendImageSuffix
import background.FillType
import databinding.ItemPromoBinding
import paymentitems.PaymentToolsRecyclerItem
import promo3.EventMetrics
import promo3.ExtMetricData
import ru.telvolin.paysdkuikit.promo.MtsPaySdkUiKitPromoBanner

class PromoViewHolder private constructor(
    private val binding: ItemPromoBinding,
    private val onClickPromo: (position: Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(
        item: PaymentToolsRecyclerItem.Promo,
        onHidePromo: (EventMetrics, ExtMetricData) -> Unit
    ) {
        with(binding.banner) {
            // A close tap sets the banner to GONE. Making it visible here keeps a recycled holder
            // from staying hidden when it is reused for another promo.
            visibility = View.VISIBLE

            configure {
                configurePromoBanner(item, this@with, this)
            }

            configureClickListeners {
                // this@with is the banner, and the trailing this is the banner's ClickListeners
                // receiver.
                this@PromoViewHolder.configureClickListeners(this@with, onHidePromo, item, this@PromoViewHolder, this)
            }
        }
    }

    private fun configurePromoBanner(
        item: PaymentToolsRecyclerItem.Promo,
        banner: MtsPaySdkUiKitPromoBanner,
        contentState: MtsPaySdkUiKitPromoBanner.ContentState
    ) {
        contentState.apply {
            setTitle(item.title)
            setSubtitle(item.subtitle)
            setButtonText(item.buttonText)

            // A null imageUrl clears the right image; otherwise the suffix is appended using the
            // banner's context.
            setRightImageUrl(item.imageUrl?.let { url -> appendImageSuffix(banner.context, url) })

            // Gradient colors take precedence, and backgroundColor is read when gradientColors is
            // null. With both null, no background is set. Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse; for example, ["#FF0000",
            // "#0000FF"] becomes a two-element int array.
            item.gradientColors?.let { colors ->
                setGradientColors(colors.map { Color.parseColor(it) }.toIntArray())
                setBackgroundType(FillType.GRADIENT)
            } ?: item.backgroundColor?.let { colorHex ->
                setBackgroundColor(Color.parseColor(colorHex))
                setBackgroundType(FillType.SOLID)
            }

            // The close button is always shown, so every promo can be hidden.
            setCloseVisible(true)
        }
    }

    private fun configureClickListeners(
        banner: MtsPaySdkUiKitPromoBanner,
        onHidePromo: (EventMetrics, ExtMetricData) -> Unit,
        item: PaymentToolsRecyclerItem.Promo,
        holder: PromoViewHolder,
        clickListeners: MtsPaySdkUiKitPromoBanner.ClickListeners
    ) {
        clickListeners.run {
            // A close tap hides the banner and reports the item's metrics.
            setBannerClickListener { onDetailsClicked(holder, it) }
            // The banner and action taps both report the holder's layoutPosition at the time of the
            // tap.
            setActionClickListener { onDetailsClicked(holder, it) }
            setCloseClickListener { onHideClicked(banner, onHidePromo, item, it) }
        }
    }

    private fun onHideClicked(
        banner: MtsPaySdkUiKitPromoBanner,
        onHidePromo: (EventMetrics, ExtMetricData) -> Unit,
        item: PaymentToolsRecyclerItem.Promo,
        view: View
    ) {
        // Hiding only changes this view's visibility and does not call onClickPromo.
        banner.visibility = View.GONE
        onHidePromo.invoke(item.eventMetrics, item.extMetricData)
    }

    private fun onDetailsClicked(holder: PromoViewHolder, view: View) {
        // layoutPosition is read at tap time, so the reported position matches the row as it is
        // currently laid out.
        holder.onClickPromo.invoke(holder.layoutPosition)
    }

    private fun onCloseClicked(holder: PromoViewHolder, view: View) {
        holder.onClickPromo.invoke(holder.layoutPosition)
    }

    companion object {
        /**
         * The row is inflated without attaching it to the parent, since the RecyclerView adds the
         * item view itself.
         */
        fun create(parent: ViewGroup, onClickPromo: (position: Int) -> Unit): PromoViewHolder {
            val binding =
                ItemPromoBinding.inflate(LayoutInflater.from(parent.context), parent, false)

            return PromoViewHolder(binding, onClickPromo)
        }
    }
}
