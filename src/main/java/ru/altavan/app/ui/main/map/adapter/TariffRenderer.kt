/*
 * Binds tariff rows into the inflated tariff-button layout, picking one of four bind routines by
 * the model's tariff type. Each routine sets every per-item property: top margin, text color,
 * title, description, background, click handler and the visibility of both the daily and plus
 * labels. Because of this, a recycled view never keeps a label or margin from the type it showed
 * before. Shared helpers map the type to a background drawable, the black-text flag to a color and
 * the label flag to a top margin.
 */
package ru.altavan.app.ui.main.map.adapter

import android.content.res.Resources
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.list_item_tariff_button.view.*

import org.jetbrains.anko.textColor

import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.ViewRenderer
import ru.altavan.app.utils.visible

class TariffRenderer :
    ViewRenderer<TariffModel, SimpleVH>() {

    /**
     * The parent is passed with attachToRoot false so RecyclerView attaches the view itself and
     * the root gets RecyclerView.LayoutParams, which setTopMargin later casts to.
     */
    override fun createViewHolder(parent: ViewGroup): SimpleVH {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.list_item_tariff_button, parent, false)
        return SimpleVH(view)
    }

    override fun bindView(model: TariffModel, holder: SimpleVH, position: Int) {
        // Any value not listed falls to else and nothing is rebound, so a recycled view would keep
        // whatever the previous item set.
        when(model.tariffType) {
            TariffModel.TariffType.BOOKING, TariffModel.TariffType.PERMINUTE, TariffModel.TariffType.FIXED ->
                bindTariff(model, holder)
            TariffModel.TariffType.SUBSCRIPTION ->
                bindSubscriptionTariff(model, holder)
            TariffModel.TariffType.DAILY_PASS_PROMOTING ->
                bindDailyPromoting(model, holder)
            TariffModel.TariffType.DAILY_PASS ->
                bindDailyTariff(model, holder)
            else -> Unit
        }
    }

    /**
     * Daily pass uses the smaller label-on margin and shows the daily label; its description comes
     * from the customer's free minutes, not from priceInfo.
     */
    private fun bindDailyTariff(model: TariffModel, holder: SimpleVH) {
        holder.itemView.apply {
            setTopMargin(isLabelOn = true, resources = resources)
            setTextColor(textColor = getTextColor(model.isTextBlack, resources))
            titleTariff.text = model.name
            // If customerSolteTiaView is null, String.format receives null and prints the text
            // "null".
            descriptionTariff.text = String.format(
                context.getString(R.string.daily_pass_free_minutes),
                model.customerSolteTiaView?.freeMinutes
            )
            itemTariffRentInfo.background = getBackground(model.tariffType, resources)
            setOnClickListener { model.onClick?.invoke(model) }

            itemTariffDailyLabel
                .visible(true)
            itemTariffPlusLabel
                .visible(false)
        }
    }

    /**
     * The promoting row ignores model.name and takes its title from a string resource; its price
     * comes from the vehicle view rather than the customer view.
     */
    private fun bindDailyPromoting(model: TariffModel, holder: SimpleVH) {
        holder.itemView.apply {
            setTopMargin(isLabelOn = false, resources = resources)
            setTextColor(textColor = getTextColor(model.isTextBlack, resources))
            titleTariff.text = context.getString(R.string.daily_pass_fake_tariff_label)
            descriptionTariff.text =
                String.format(
                    context.getString(R.string.daily_promo_price),
                    model.vehicleSolteTiaView?.priceFormatted
                )
            itemTariffRentInfo.background = getBackground(model.tariffType, resources)
            setOnClickListener { model.onClick?.invoke(model) }

            itemTariffDailyLabel
                .visible(false)
            itemTariffPlusLabel
                .visible(false)
        }
    }

    private fun bindSubscriptionTariff(model: TariffModel, holder: SimpleVH) {
        holder.itemView.apply {
            setTopMargin(isLabelOn = true, resources = resources)
            setTextColor(textColor = getTextColor(model.isTextBlack, resources))
            titleTariff.text = model.name
            // Highlight the part of the price before the '+' sign
            descriptionTariff.setText(SpannableString(model.priceInfo).also {
                // indexOf gives -1 when there is no '+', and then the text stays uncolored; for
                // "199 + 5/min" the plus is at index 4, so characters 0 to 3 are colored rose.
                val plusIndex = model.priceInfo.indexOf('+')
                if (plusIndex != -1) {
                    it.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(context, R.color.rose)
                        ),
                        0,
                        plusIndex,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            })
            itemTariffRentInfo.background = getBackground(model.tariffType, resources)
            setOnClickListener { model.onClick?.invoke(model) }

            // Subscription is the only type that shows the plus label.
            itemTariffPlusLabel
                .visible(true)
            itemTariffDailyLabel
                .visible(false)
        }
    }

    /**
     * Shared by booking, per-minute and fixed tariffs, which differ here only through the
     * background chosen from the type.
     */
    private fun bindTariff(model: TariffModel, holder: SimpleVH) {
        holder.itemView.apply {
            setTopMargin(isLabelOn = false, resources = resources)
            setTextColor(textColor = getTextColor(model.isTextBlack, resources))
            titleTariff.text = model.name
            descriptionTariff.text = model.priceInfo
            itemTariffRentInfo.background = getBackground(model.tariffType, resources)
            setOnClickListener { model.onClick?.invoke(model) }

            itemTariffDailyLabel
                .visible(false)
            itemTariffPlusLabel
                .visible(false)
        }
    }

    /**
     * Subscription and daily pass reuse the per-minute drawable; any other value gives a null
     * background, clearing the one left by a recycled row.
     */
    private fun View.getBackground(tariffType: TariffModel.TariffType?, resources: Resources) =
        when (tariffType) {
            TariffModel.TariffType.BOOKING ->
                ResourcesCompat.getDrawable(resources, R.drawable.button_tariff_booking, null)
            TariffModel.TariffType.PERMINUTE, TariffModel.TariffType.SUBSCRIPTION, TariffModel.TariffType.DAILY_PASS ->
                ResourcesCompat.getDrawable(resources, R.drawable.button_tariff_minute, null)
            TariffModel.TariffType.FIXED ->
                ResourcesCompat.getDrawable(resources, R.drawable.button_tariff_fixed, null)
            TariffModel.TariffType.DAILY_PASS_PROMOTING ->
                ResourcesCompat.getDrawable(resources, R.drawable.button_tariff_daily_pass_promoting, null)
            else -> null
        }

    /**
     * Colors are resolved with a null theme, so only the plain resource value is used.
     */
    private fun getTextColor(isTextBlack: Boolean, resources: Resources) =
        if (isTextBlack) {
            ResourcesCompat.getColor(
                resources,
                R.color.design_black,
                null
            )
        } else {
            ResourcesCompat.getColor(resources, R.color.white, null)
        }

    /**
     * The cast throws ClassCastException unless the view's params come from a RecyclerView, which
     * the inflation above guarantees; labelled types get margin_8, others margin_16, truncated to
     * whole pixels by toInt.
     */
    private fun View.setTopMargin(isLabelOn: Boolean, resources: Resources) {
        (layoutParams as RecyclerView.LayoutParams).apply {
            topMargin = (if (isLabelOn) {
                resources.getDimension(R.dimen.margin_8)
            } else {
                resources.getDimension(R.dimen.margin_16)
            }).toInt()
        }
    }

    /**
     * Looks the two text views up by id on every bind, so both must exist in the item layout.
     */
    private fun View.setTextColor(textColor: Int) {
        findViewById<TextView>(R.id.titleTariff)
            .textColor = textColor
        findViewById<TextView>(R.id.descriptionTariff)
            .textColor = textColor

    }
}
