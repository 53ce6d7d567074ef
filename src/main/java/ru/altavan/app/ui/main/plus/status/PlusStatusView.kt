/*
 * Renders a subscription status screen from values a presenter pushes in, and passes the user's
 * taps back to that presenter. init stores the presenter, attaches a scroll listener that switches
 * between the full and compact header, and binds four click targets to presenter callbacks.
 * setData picks one of four state renderers by status. The renderers mostly rewrite the same
 * badge, description, failure text, card-row margins and action buttons, so a later state
 * overwrites most of what an earlier one showed. showBindingCard fills the card row separately
 * from the status.
 */
package ru.altavan.app.ui.main.plus.status

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import ru.altavan.app.R
import ru.altavan.app.data.api.model.CardsResponse
import ru.altavan.app.data.api.model.plus.Period
import ru.altavan.app.data.api.model.plus.Status
import ru.altavan.app.data.repository.payment.PaymentRepository
import ru.altavan.app.ui.main.map.data.SupportSubscriptions
import ru.altavan.app.utils.visible

/**
 * Keeps only the root view and looks up every child by id each time it is used, so no child view
 * references are held between calls.
 */
class PlusStatusView(private val viewRoot: View) : PlusStatusContract.View {

    /**
     * Assigned in init; the click lambdas there capture init's non-null parameter rather than
     * reading this nullable field.
     */
    private var presenter: PlusStatusContract.Presenter? = null
    private val context: Context = viewRoot.context

    override fun init(presenter: PlusStatusContract.Presenter) {
        this.presenter = presenter
        // Only the new vertical offset is used. It plus the header's height is compared with the
        // scroll view's own y inside its parent. For example, with y = 120 px and an 80 px header,
        // the compact header appears once scrollY passes 40.
        viewRoot.findViewById<NestedScrollView>(R.id.fragmentPurchasePlusScroll).setOnScrollChangeListener { _, _, scrollY, _, _ ->
            // Show the compact header and toolbar shadow once the main header has scrolled out of view
            if (viewRoot.findViewById<NestedScrollView>(R.id.fragmentPurchasePlusScroll).y - (scrollY +
                        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusHeader).height
                        ) < 0f
            ) {
                viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusHideHeader).visible(true)
                // The margin_2 dimension, in pixels, becomes the toolbar's elevation so a shadow
                // separates it from the scrolled content.
                viewRoot.findViewById<ConstraintLayout>(R.id.fragmentPurchasePlusToolbar).elevation = context.resources
                        .getDimension(R.dimen.margin_2)
            } else {
                viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusHideHeader).visible(false)
                // Back at the top the elevation is reset to zero so the toolbar sits flat over the
                // full header.
                viewRoot.findViewById<ConstraintLayout>(R.id.fragmentPurchasePlusToolbar).elevation = 0f
            }
        }
        with(viewRoot) {
            // Each tap only notifies the presenter; what renew, cancel, card and close actually do
            // is decided there.
            findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusRenew).setOnClickListener { presenter.onSubscriptionRenewClicked() }
            findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusCancel).setOnClickListener { presenter.onSubscriptionCancelClicked() }
            findViewById<ConstraintLayout>(R.id.fragmentPurchasePlusFailLastBuy).setOnClickListener { presenter.onCardClicked() }
            findViewById<AppCompatImageView>(R.id.fragmentPurchasePlusCloseScreen).setOnClickListener { presenter.onCloseClicked() }
        }
    }

    /**
     * The icon and the text are chosen independently. A null card with a non-null number shows the
     * default icon next to that number, and a null number shows the add-card prompt whatever the
     * card is.
     */
    override fun showBindingCard(defaultCard: CardsResponse?, cardNumber: String?) {
        viewRoot.findViewById<AppCompatImageView>(R.id.fragmentPurchasePlusFailCardIcon).setImageResource(getCardLogo(defaultCard))
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusFailCardInfo).text =
                cardNumber ?: context.getString(R.string.balance_add_card)
    }

    /**
     * A null status, or any status not matched below, falls into the else branch and changes
     * nothing, so the screen keeps whatever the previous call rendered.
     */
    override fun setData(status: Status?, period: Period?, date: String, cost: String?, flags: SupportSubscriptions) {
        when (status) {
            Status.ACTIVE -> setActiveState(period, date, cost, flags)
            Status.INACTIVE -> setInactiveState(flags)
            Status.CANCELLED -> setCancelledState(date, flags)
            Status.EXPIRED -> setExpiredState(flags)
            else -> Unit
        }
    }

    /**
     * Compares the card's type with the type values of the payment repository's card types. A null
     * card or an unrecognised type gets the generic bank card icon.
     */
    private fun getCardLogo(defaultCard: CardsResponse?) =
            if (defaultCard == null) R.drawable.ic_default_bank_card
            else
                when (defaultCard.cardType) {
                    PaymentRepository.CardType.MASTER.type -> R.drawable.ic_master_card_select_card
                    PaymentRepository.CardType.VISA.type -> R.drawable.ic_visa_select_card
                    PaymentRepository.CardType.MIR.type -> R.drawable.ic_mir_select_card
                    else -> R.drawable.ic_default_bank_card
                }

    /**
     * Green badge with a period and next-payment description. The failure text is hidden and the
     * card row loses its extra margins. Renew is never offered, and cancel and its separator
     * follow cancelEnabled.
     */
    private fun setActiveState(
            period: Period?,
            date: String,
            cost: String?,
            flags: SupportSubscriptions,
    ) {
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusActive).text = context.getString(R.string.subscription_active)
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusActive).setTextColor(ContextCompat.getColor(context, R.color.green))
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusActive).background = ContextCompat.getDrawable(context, R.drawable.purchase_plus_status_active_bg)
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusDescription).text = getActiveText(period, date, cost)
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusDescription).setTextColor(ContextCompat.getColor(context, R.color.grey60))
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusFailPayText).visible(false)
        setCardInfoMargins(false)
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusRenew).visible(false)
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusCancel).visible(flags.cancelEnabled)
        viewRoot.findViewById<View>(R.id.fragmentPurchasePlusSeparator).visible(flags.cancelEnabled)
    }

    /**
     * Shown as a failed payment: the badge and description turn bordo, the failure text appears
     * and the card row gets the wider margins.
     */
    private fun setInactiveState(flags: SupportSubscriptions) {
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusActive).text = context.getString(R.string.subscription_inactive)
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusActive).setTextColor(ContextCompat.getColor(context, R.color.bordo))
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusActive).background = ContextCompat.getDrawable(context, R.drawable.purchase_plus_status_not_active_bg)
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusDescription).text = context.getString(R.string.subscription_payment_failed_try_again)
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusDescription).setTextColor(ContextCompat.getColor(context, R.color.bordo))
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusFailPayText).visible(true)
        setCardInfoMargins(true)
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusRenew).visible(flags.renewEnabled)
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusCancel).visible(flags.cancelEnabled)
        // The separator is shown when either action button is visible.
        viewRoot.findViewById<View>(R.id.fragmentPurchasePlusSeparator).visible(flags.cancelEnabled || flags.renewEnabled)
    }

    /**
     * The end date is passed into the cancelled-until string. Cancelling is never offered again,
     * so only renew and its separator depend on the flags.
     */
    private fun setCancelledState(date: String, flags: SupportSubscriptions) {
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusActive).text = context.getString(R.string.subscription_cancelled)
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusActive).setTextColor(ContextCompat.getColor(context, R.color.grey60))
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusActive).background = ContextCompat.getDrawable(context, R.drawable.purchase_plus_status_cancelled_bg)
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusDescription).text = context.getString(R.string.subscription_cancelled_end_date_android, date)
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusFailPayText).visible(false)
        setCardInfoMargins(false)
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusRenew).visible(flags.renewEnabled)
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusCancel).visible(false)
        viewRoot.findViewById<View>(R.id.fragmentPurchasePlusSeparator).visible(flags.renewEnabled)
    }

    /**
     * Looks the same as the inactive state, using the same badge, colours and failure text, but
     * the cancel button is always hidden.
     */
    private fun setExpiredState(flags: SupportSubscriptions) {
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusActive).text = context.getString(R.string.subscription_inactive)
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusActive).setTextColor(ContextCompat.getColor(context, R.color.bordo))
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusActive).background = ContextCompat.getDrawable(context, R.drawable.purchase_plus_status_not_active_bg)
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusDescription).text = context.getString(R.string.subscription_payment_failed_try_again)
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusDescription).setTextColor(ContextCompat.getColor(context, R.color.bordo))
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusFailPayText).visible(true)
        setCardInfoMargins(true)
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusRenew).visible(flags.renewEnabled)
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusCancel).visible(false)
        viewRoot.findViewById<View>(R.id.fragmentPurchasePlusSeparator).visible(flags.cancelEnabled || flags.renewEnabled)
    }

    /**
     * With a failed payment the card info gets margin_12 above and margin_6 below to make room for
     * the failure text; otherwise both margins are zero.
     */
    private fun setCardInfoMargins(isFailPay: Boolean) {
        val params = viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusFailCardInfo).layoutParams as ConstraintLayout.LayoutParams
        // getDimension returns pixels as a float, and toInt drops the fraction, so 13.5 px becomes
        // 13.
        params.bottomMargin = if (!isFailPay) 0 else context.resources.getDimension(R.dimen.margin_6).toInt()
        params.topMargin = if (isFailPay) context.resources.getDimension(R.dimen.margin_12).toInt() else 0
        // The params are assigned back because setting them through the setter makes the view
        // request a new layout; changing the margins on the object alone does not.
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusFailCardInfo).layoutParams = params
    }

    /**
     * Builds two lines: the renewal period label, then the next-payment text with the date and
     * cost filled in. A null or unlisted period gives an empty first line, so the text then starts
     * with a line break.
     */
    private fun getActiveText(period: Period?, date: String, cost: String?): String {
        val periodString = when (period) {
            Period.MONTH -> context.getString(R.string.subscription_renew_period_1_month)
            Period.THREE_MONTH -> context.getString(R.string.subscription_renew_period_3_months)
            Period.HALF_YEAR -> context.getString(R.string.subscription_renew_period_6_months)
            Period.YEAR -> context.getString(R.string.subscription_renew_period_12_months)
            else -> ""
        }
        // For a monthly plan this yields the one-month label, a newline, then the formatted
        // next-payment sentence.
        return "$periodString" + "\n" + context.getString(R.string.subscription_next_payment_and_charge_android, date, cost)
    }
}
