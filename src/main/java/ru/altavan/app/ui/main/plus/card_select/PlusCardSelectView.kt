/*
 * Drives the subscription purchase confirmation screen. It sends taps on close, buy and the card
 * row to a presenter, fills the price, period and card fields, and shows a compact header as the
 * content scrolls. init must run first, because it stores the presenter and attaches the
 * listeners; setData and showBindingCard then only update views. The price lines, the description
 * and the buy label all take the same localized period text from getPeriod.
 */
package ru.altavan.app.ui.main.plus.card_select

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView

import ru.altavan.app.R
import ru.altavan.app.data.api.model.CardsResponse
import ru.altavan.app.data.api.model.plus.Period
import ru.altavan.app.data.repository.payment.PaymentRepository
import ru.altavan.app.utils.visible

@SuppressLint("SetTextI18n")
internal class PlusCardSelectView(private val viewRoot: View) : PlusCardSelectContract.View {

    /**
     * Taken from the root view and used for every string and dimension lookup below.
     */
    private val context: Context = viewRoot.context

    /**
     * Assigned in init; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: PlusCardSelectContract.Presenter

    override fun init(presenter: PlusCardSelectContract.Presenter) {
        this.presenter = presenter
        setupScrollListener()
        viewRoot
            .findViewById<AppCompatImageView>(R.id.fragmentPurchasePlusConfirmCloseScreen).setOnClickListener {
                presenter.onBackClicked()
            }
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusConfirmBuy).setOnClickListener {
            presenter.onBuyClicked()
        }
        viewRoot.findViewById<ConstraintLayout>(R.id.fragmentPurchasePlusConfirmCards).setOnClickListener {
            presenter.onCardsClicked()
        }
    }

    /**
     * Builds "<cost> / <period>"; for example cost "299" with Period.MONTH gives "299 / " followed
     * by the one-month string, and the cost line and the buy label both reuse this text.
     */
    override fun setData(fullCost: String?, cost: String?, period: Period?) {
        val costText = "$cost / ${getPeriod(period)}"
        // A null or blank fullCost leaves the full-cost view as it was, and the other fields are
        // still updated.
        if (!fullCost.isNullOrBlank()) {
            viewRoot
                .findViewById<TextView>(R.id.fragmentPurchasePlusConfirmFullCost).text =
                "${fullCost} / ${getPeriod(period)}"
            // ORs in the strike-through flag so any paint flags already set are kept, which
            // crosses out the undiscounted price.
            viewRoot.findViewById<TextView>(R.id.fragmentPurchasePlusConfirmFullCost).paintFlags =
                viewRoot.findViewById<TextView>(R.id.fragmentPurchasePlusConfirmFullCost).paintFlags or
                Paint.STRIKE_THRU_TEXT_FLAG
            viewRoot
                .findViewById<TextView>(R.id.fragmentPurchasePlusConfirmFullCost).visible(!fullCost.isNullOrBlank())
        }

        // Uses the same nonblank test as above, so the cost's spacing matches whether a
        // crossed-out full price sits above it.
        setCostMargin(!fullCost.isNullOrBlank())

        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusConfirmCost).text = costText
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusConfirmDescription).text =
            viewRoot.context.getString(
                R.string.subscription_buy_confirm_description_android,
                getPeriod(period)
            )
        // The button label embeds costText, so it always shows the same price and period as the
        // cost line.
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusConfirmBuy).text =
            viewRoot.context.getString(R.string.subscription_buy_confirm_done_android, costText)
    }

    /**
     * A null card number falls back to the add-card prompt, and a null card gets the default icon
     * from getCardLogo.
     */
    override fun showBindingCard(defaultCard: CardsResponse?, cardNumber: String?) {
        viewRoot.findViewById<AppCompatImageView>(R.id.fragmentPurchasePlusConfirmIconCard)
            .setImageResource(getCardLogo(defaultCard))
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusConfirmCardNumber).text =
            cardNumber ?: context.getString(R.string.balance_add_card)
    }

    /**
     * Sets the cost view's top margin to margin_4 when a discount is shown and to margin_45
     * otherwise; getDimension gives pixels as a float, which toInt truncates.
     */
    private fun setCostMargin(discount: Boolean) {
        val layoutParams =
            viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusConfirmCost).layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin =
            if (discount) context.resources.getDimension(R.dimen.margin_4).toInt()
            else context.resources.getDimension(R.dimen.margin_45).toInt()

        // Reassigning the params makes the view lay out again with the new margin.
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusConfirmCost).layoutParams =
            layoutParams
    }

    /**
     * Compares the scroll view's y with scrollY plus the icon's height; for example y 100, icon 80
     * and scrollY 30 give -10, so the header shows and the toolbar is raised.
     */
    private fun setupScrollListener() {
        viewRoot
            .findViewById<NestedScrollView>(R.id.fragmentPurchasePlusConfirmScroll)
            .setOnScrollChangeListener { _, _, scrollY, _, _ ->
                val spaceBetweenViewVertical =
                    viewRoot.findViewById<NestedScrollView>(R.id.fragmentPurchasePlusConfirmScroll).y -
                        (scrollY + viewRoot.findViewById<AppCompatImageView>(R.id.fragmentPurchasePlusConfirmIcon).height)
                // A negative gap means the icon has scrolled past the scroll view's top edge.
                if (spaceBetweenViewVertical < 0) {
                    viewRoot
                        .findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusConfirmHideHeader)
                        .visible(true)
                    viewRoot.findViewById<ConstraintLayout>(R.id.fragmentPurchasePlusConfirmToolbar).elevation =
                        context.resources.getDimension(R.dimen.margin_2)
                } else {
                    viewRoot
                        .findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusConfirmHideHeader)
                        .visible(false)

                    // The toolbar sits flat again while the icon is still in view.
                    viewRoot.findViewById<ConstraintLayout>(R.id.fragmentPurchasePlusConfirmToolbar).elevation =
                        0F
                }
            }
    }

    /**
     * Matches the card's type string against the known card types; a null card or an unknown type
     * gives the generic card icon.
     */
    private fun getCardLogo(defaultCard: CardsResponse?) = when (defaultCard?.cardType) {
        PaymentRepository.CardType.MASTER.type -> R.drawable.ic_master_card_select_card
        PaymentRepository.CardType.VISA.type -> R.drawable.ic_visa_select_card
        PaymentRepository.CardType.MIR.type -> R.drawable.ic_mir_select_card
        else -> R.drawable.ic_default_bank_card
    }

    /**
     * A null period gives an empty string, so the texts read like "299 / ".
     */
    private fun getPeriod(period: Period?): String {
        return when (period) {
            Period.MONTH -> context.getString(R.string.subscription_period_1_month)
            Period.THREE_MONTH -> context.getString(R.string.subscription_period_3_months)
            Period.HALF_YEAR -> context.getString(R.string.subscription_period_6_months)
            Period.YEAR -> context.getString(R.string.subscription_period_year)
            else -> ""
        }
    }
}
