/*
 * Binds the menu bottom sheet's views to a MenuContract presenter. init wires each tappable cell
 * to a presenter callback, and the presenter then pushes data back through the render and show
 * methods. init has to run first, because the click listeners set up later by setCardsInfo also
 * call the lateinit presenter. Every other method looks up its views in viewRoot each time it
 * runs, and most of those lookups are null-safe, so a missing view is skipped without an error.
 */
package ru.altavan.app.ui.main.menu.main

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import java.util.Date
import kotlinx.coroutines.launch
import ru.altavan.app.R
import ru.altavan.app.data.api.model.plus.Period
import ru.altavan.app.data.api.model.plus.Status
import ru.altavan.app.data.repository.payment.PaymentRepository
import ru.altavan.app.ImageUrlProvider
import ru.altavan.app.dayOfMonth
import ru.altavan.app.monthOfYear
import ru.altavan.core_android.api.component.BaseBottomSheetDialog
import ru.altavan.app.ui.main.menu.BindingCardModel
import ru.altavan.app.utils.DeviceUtils
import ru.altavan.app.utils.MaskUtil
import ru.altavan.app.utils.gone
import ru.altavan.app.utils.setOnClickListener
import ru.altavan.app.utils.show
import ru.altavan.app.utils.visible
import ru.altavan.app.widget.toast.ToastType
import ru.altavan.app.widget.toast.UrentToastView

/**
 * View главного bottom-sheet меню.
 *
 * Управляет плитками меню, статусом Plus-подписки, картой и балансом кошелька.
 *
 * @property viewRoot корневой View bottom-sheet.
 * @property dialog bottom-sheet, в котором открыто меню.
 */
class MenuView(
    private val viewRoot: View,
    private val dialog: BaseBottomSheetDialog
) : MenuContract.View {

    companion object {
        /**
         * This interval is passed only to the support cell's setOnClickListener overload. Every
         * other cell uses the plain listener.
         */
        const val DEBOUNCE_INTERVAL = 2000L
    }

    /**
     * This is assigned in init. Calling onCardBindingClicked or onCardClick before init has run
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var presenter: MenuContract.Presenter

    /**
     * The context comes from the sheet's root view. It is used for strings, colours, drawables and
     * Glide loads.
     */
    private val context: Context = viewRoot.context

    /**
     * The presenter is stored before any listener is attached, so every click lambda below can
     * refer to it.
     */
    override fun init(presenter: MenuContract.Presenter) {
        this.presenter = presenter

        with(viewRoot) {
            findViewById<ConstraintLayout>(R.id.menuProfileCell).setOnClickListener { presenter.onProfileClicked() }
            findViewById<ConstraintLayout>(R.id.menuDiscountCell).setOnClickListener { presenter.onPromoCodeClicked() }
            findViewById<ConstraintLayout>(R.id.menuWalletCell).setOnClickListener { presenter.onWalletClicked() }
            findViewById<ConstraintLayout>(R.id.menuOrderHistoryCell).setOnClickListener { presenter.onOrderHistoryClicked() }
            findViewById<ConstraintLayout>(R.id.menuProfilePlus).setOnClickListener { presenter.onPlusClicked() }
            // The support cell is the only one registered with the interval-taking overload,
            // passing DEBOUNCE_INTERVAL.
            findViewById<ConstraintLayout>(R.id.menuSupportCell).setOnClickListener(DEBOUNCE_INTERVAL) {
                presenter.onHelpClicked()
            }
            findViewById<TextView>(R.id.menuLegalText).setOnClickListener { presenter.onLegalClicked() }
            // The close button dismisses the dialog directly and does not notify the presenter.
            findViewById<ImageView>(R.id.menuCloseBtn).setOnClickListener { dialog.dismiss() }

            // `with(DeviceUtils)` brings the isSmallScreen extension into scope for the hosting
            // activity. When it returns true, the name view is removed from the layout.
            if (with(DeviceUtils) { dialog.requireActivity().isSmallScreen() }) {
                findViewById<TextView>(R.id.menuName)?.gone()
            }

            // The text is the localized menu_version prefix followed by a fixed version literal.
            findViewById<TextView>(R.id.menuVersionText).text =
                "${context.getString(R.string.menu_version)} 0.88 (880)"
        }
    }

    override fun showInfoToast(msg: String) {
        // The toast is launched in the dialog's lifecycleScope, so the coroutine is cancelled if
        // the dialog's lifecycle is destroyed first.
        dialog.lifecycleScope.launch {
            UrentToastView.show(
                msg,
                ToastType.INFO
            )
        }
    }

    override fun renderMenuScreen(menu: MenuViewModel) {
        // The navigation-bar colour goes on the dialog's own window. This step is skipped when the
        // dialog or its window is null.
        dialog.dialog?.window?.apply {
            with(DeviceUtils) { applyNavigationBarColor(true, R.color.grey4) }
        }

        viewRoot.findViewById<ImageView>(R.id.menuAvatar)?.apply {
            // The avatar is loaded only when a relative photo URL exists. ImageUrlProvider
            // resolves that URL, and ic_avatar serves as both the placeholder and the error image.
            // With a null URL the ImageView keeps whatever it already shows.
            menu.profile.relativePhotoUrl?.let {
                Glide.with(this@MenuView.context)
                    .load(ImageUrlProvider.getImageUrl(it))
                    .apply(
                        RequestOptions()
                            .placeholder(R.drawable.ic_avatar)
                            .error(R.drawable.ic_avatar)
                            .circleCrop()
                    )
                    .into(this)
            }
        }

        viewRoot.findViewById<TextView>(R.id.menuPhoneNumber)?.apply {
            // MaskUtil formats the raw profile phone number before it is displayed.
            text = MaskUtil.getFormattedPhoneNumber(this@MenuView.context, menu.profile.phoneNumber)
        }

        viewRoot.findViewById<TextView>(R.id.menuTripsCounts)?.apply {
            text = menu.profile.tripCount.toString()
        }
    }

    override fun showWallet(bonusesValue: Int, bonusesFractional: String) {
        // Only the sign of bonusesValue is checked, while the shown text is the caller's
        // preformatted bonusesFractional string. For example, bonusesValue 0 clears the field to
        // an empty string, and bonusesValue 5 shows bonusesFractional unchanged.
        if (bonusesValue <= 0) {
            viewRoot.findViewById<TextView>(R.id.menuWalletValue)?.text = ""
        } else {
            viewRoot.findViewById<TextView>(R.id.menuWalletValue)?.text = bonusesFractional
        }
    }

    override fun showPlus(
        show: Boolean,
        status: Status?,
        promoDescription: String?,
        period: Period?,
        activeTillDate: String?
    ) {
        with(viewRoot) {
            // Visibility is applied before the early return, so show=false hides the block and
            // leaves its description untouched.
            findViewById<ConstraintLayout>(R.id.menuProfilePlus)?.visible(show)

            if (!show) return

            val colorGreen = ContextCompat.getColor(context, R.color.green)
            val colorRed = ContextCompat.getColor(context, R.color.bordo)
            val colorGrey = ContextCompat.getColor(context, R.color.grey60)

            // Each known status sets both the text and the colour of the same description view. A
            // null status, or any status not listed here, falls through to the promo branch.
            when (status) {
                Status.ACTIVE -> {
                    findViewById<TextView>(R.id.menuProfilePlusDescription)?.text =
                        context.getString(R.string.subscription_active)
                    findViewById<TextView>(R.id.menuProfilePlusDescription)?.setTextColor(colorGreen)
                }

                Status.INACTIVE -> {
                    findViewById<TextView>(R.id.menuProfilePlusDescription)?.text =
                        context.getString(R.string.subscription_inactive)
                    findViewById<TextView>(R.id.menuProfilePlusDescription)?.setTextColor(colorRed)
                }

                Status.CANCELLED -> {
                    findViewById<TextView>(R.id.menuProfilePlusDescription)?.text =
                        context.getString(R.string.subscription_active_till, activeTillDate)
                    findViewById<TextView>(R.id.menuProfilePlusDescription)?.setTextColor(colorGrey)
                }

                else -> {
                    // A blank or null promo falls back to the free-ride text. Otherwise the promo
                    // is joined to the period label. For example, promo "X" with Period.MONTH
                    // gives "X / " plus the 1-month string, while a null period gives "X / ".
                    findViewById<TextView>(R.id.menuProfilePlusDescription)?.text =
                        if (promoDescription.isNullOrBlank()) {
                            context.getString(R.string.subscription_plus_free_ride_start)
                        } else {
                            "$promoDescription / ${getPeriod(period)}"
                        }
                    findViewById<TextView>(R.id.menuProfilePlusDescription)?.setTextColor(colorGrey)
                }
            }
        }
    }

    override fun setCardsInfo(bindingCard: BindingCardModel?) {
        // The icon is picked by comparing the card's type string with the type values of the three
        // PaymentRepository.CardType entries. Any other type leaves it null.
        val icon = when (bindingCard?.selectedCardType) {
            PaymentRepository.CardType.MASTER.type -> ContextCompat.getDrawable(
                context,
                R.drawable.ic_master_card_select_card
            )

            PaymentRepository.CardType.VISA.type -> ContextCompat.getDrawable(
                context,
                R.drawable.ic_visa_select_card
            )

            PaymentRepository.CardType.MIR.type -> ContextCompat.getDrawable(
                context,
                R.drawable.ic_mir_select_card
            )

            else -> null
        }
        val type = bindingCard?.selectedCardType

        // The same three types decide the branch. A null bindingCard or an unmatched type shows
        // the add-card prompt with no icon and routes taps to card binding. Otherwise the card
        // number and icon are shown and taps go to onCardClick. Each call replaces the previous
        // listener.
        if (type != PaymentRepository.CardType.MASTER.type
            && type != PaymentRepository.CardType.VISA.type
            && type != PaymentRepository.CardType.MIR.type
        ) {
            viewRoot.findViewById<AppCompatTextView>(R.id.cardNumber)?.text = context.getString(R.string.menu_add_card)
            viewRoot.findViewById<AppCompatTextView>(R.id.cardNumber)?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            viewRoot.findViewById<ConstraintLayout>(R.id.cardLayout)?.setOnClickListener { presenter.onCardBindingClicked() }
        } else {
            viewRoot.findViewById<AppCompatTextView>(R.id.cardNumber)?.text = bindingCard?.selectedCardNum
            viewRoot.findViewById<AppCompatTextView>(R.id.cardNumber)?.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
            viewRoot.findViewById<ConstraintLayout>(R.id.cardLayout)?.setOnClickListener { presenter.onCardClick() }
        }
    }

    override fun showLastOrder(lastOrderPrice: String, date: Date) {
        // The index returned by monthOfYear selects the month name from the month_names string
        // array.
        val monthsArray = context.resources.getStringArray(R.array.month_names)
        val month = monthsArray[date.monthOfYear()]
        // The price view is made visible on every call before its text is set.
        viewRoot.findViewById<TextView>(R.id.menuLastTripPrice)?.show()
        // Day, month name and price fill menu_history_subtitle_android in that order.
        viewRoot.findViewById<TextView>(R.id.menuLastTripPrice)?.text = context.getString(
            R.string.menu_history_subtitle_android,
            date.dayOfMonth().toString(),
            month,
            lastOrderPrice
        )
    }

    /**
     * This maps the subscription period to its localized label. A null period, or one not listed,
     * gives an empty string.
     */
    private fun getPeriod(period: Period?): String = when (period) {
        Period.MONTH -> context.getString(R.string.subscription_period_1_month)
        Period.THREE_MONTH -> context.getString(R.string.subscription_period_3_months)
        Period.HALF_YEAR -> context.getString(R.string.subscription_period_6_months)
        Period.YEAR -> context.getString(R.string.subscription_period_year)
        else -> ""
    }
}
