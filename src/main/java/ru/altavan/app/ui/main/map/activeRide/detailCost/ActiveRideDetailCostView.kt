/*
 * Fills the ride cost sheet from an ActiveRideModel. init wires both the close icon and the
 * confirm text to the presenter's onDismiss, then shows the total cost and the tariff name, and
 * sets the tariff description. For subscription tariffs, the part of the description before the
 * first '+' is tinted rose. The tariff container's background is picked from the tariff type and
 * falls back to the per-minute drawable.
 */
package ru.altavan.app.ui.main.map.activeRide.detailCost

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import ru.altavan.app.R
import ru.altavan.app.ui.main.map.activeRide.ActiveRideModel
import ru.altavan.app.ui.main.map.adapter.TariffModel

class ActiveRideDetailCostView(private val viewRoot: View) : ActiveRideDetailCostContract.View {

    private var presenter: ActiveRideDetailCostContract.Presenter? = null

    override fun init(presenter: ActiveRideDetailCostContract.Presenter, activeRide: ActiveRideModel) {
        val tariff = activeRide.tariffModel
        this.presenter = presenter
        viewRoot.findViewById<AppCompatImageView>(R.id.closeButton)
            .setOnClickListener { presenter.onDismiss() }
        viewRoot.findViewById<AppCompatTextView>(R.id.gotIt)
            .setOnClickListener { presenter.onDismiss() }
        viewRoot.findViewById<AppCompatTextView>(R.id.totalCost).text = activeRide.cost
        viewRoot.findViewById<AppCompatTextView>(R.id.tariffName).text =
            viewRoot.context.getString(R.string.active_ride_tariff, tariff?.name)
        val tariffDescr = tariff?.priceInfo
        // If the tariff or its priceInfo is null, the description view is left unchanged.
        if (tariff != null && tariffDescr != null) {
            val tariffDescriptionView = viewRoot.findViewById<AppCompatTextView>(R.id.tariffDescription)
            val spannable = SpannableString(tariffDescr)
            val firstPlusPos = tariffDescr.indexOf('+')
            // With priceInfo "abc+def", firstPlusPos is 3, so the span covers "abc" and the '+'
            // and what follows keep the default colour. Both branches set the same spannable, so
            // without the span the text shows plain.
            if (firstPlusPos != NO_POSITION && tariff.tariffType == TariffModel.TariffType.SUBSCRIPTION) {
                spannable.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(viewRoot.context, R.color.rose)
                    ),
                    0,
                    firstPlusPos,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                tariffDescriptionView.text = spannable
            } else {
                tariffDescriptionView.text = spannable
            }
        }
        viewRoot.findViewById<LinearLayout>(R.id.tariffContainer).background =
            getBackground(tariff?.tariffType, viewRoot.resources)
    }

    /**
     * Only FIXED gets its own drawable; PERMINUTE, a null type and every other type use the
     * per-minute one.
     */
    private fun getBackground(tariffType: TariffModel.TariffType?, resources: Resources): Drawable? =
        when (tariffType) {
            TariffModel.TariffType.PERMINUTE -> ResourcesCompat.getDrawable(
                resources,
                R.drawable.button_tariff_minute,
                null
            )
            TariffModel.TariffType.FIXED -> ResourcesCompat.getDrawable(
                resources,
                R.drawable.button_tariff_fixed,
                null
            )
            else -> ResourcesCompat.getDrawable(resources, R.drawable.button_tariff_minute, null)
        }

    companion object {
        /**
         * The value indexOf returns when the character is absent.
         */
        private const val NO_POSITION = -1
    }
}
