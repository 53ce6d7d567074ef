/*
 * Shows the main menu as a bottom sheet dialog and serves as the view for a MenuPresenter. Cell
 * taps go to the presenter, which calls back into the render and open methods here to fill in
 * profile, wallet, card and last-trip data or to start other screens. The presenter is attached
 * when the view is created, asked for fresh data on every resume and detached when the view is
 * destroyed. Card and mail taps are passed to a host-supplied BottomSheetEventListener.
 */
package ru.altavan.app.ui.main.menu

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import java.util.Date
import kotlinx.android.synthetic.main.main_menu.*
import kotlinx.android.synthetic.main.main_menu.view.*
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.startActivity
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.data.repository.PaymentRepository
import ru.altavan.app.domain.EndpointResolver
import ru.altavan.app.monthOfYear
import ru.altavan.app.dayOfMonth
import ru.altavan.core_android.api.component.BaseBottomSheetDialog
import ru.altavan.app.ui.main.faq.FaqActivity
import ru.altavan.app.ui.main.news.NewsActivity
import ru.altavan.app.ui.main.orderHistory.OrderHistoryActivity
import ru.altavan.app.ui.main.profileInfo.ProfileInfoActivity
import ru.altavan.app.ui.main.wallet.BalanceActivity
import ru.altavan.app.ui.main.wallet.card_binding.CardBindingActivity
import ru.altavan.app.ui.main.wallet.promo_code.PromoCodeActivity
import ru.altavan.app.utils.DeviceUtils
import ru.altavan.app.utils.MaskUtil
import ru.altavan.app.utils.gone
import ru.altavan.app.utils.log
import ru.altavan.app.utils.show

class MenuBottomSheet : BaseBottomSheetDialog(), MenuView {

    /**
     * Created lazily on first use, in onViewCreated, so every later call reaches the same
     * presenter instance.
     */
    private val presenter: MenuPresenter by lazy { MenuPresenterImpl() }
    /**
     * Set by the host through setBottomSheetListener; while it is null, card and mail taps do
     * nothing.
     */
    private var bottomSheetListener: BottomSheetEventListener? = null
    private val layoutId = R.layout.main_menu

    /**
     * Built on the first support tap and reused afterwards; the mail callback reads
     * bottomSheetListener at tap time, so a listener set later still receives it.
     */
    private val helpBottomSheet by lazy {
        HelpMenuBottomSheet().apply {
            setOnMailClick {
                bottomSheetListener?.onMailClick()
            }
        }
    }

    override fun getLayoutId(): Int = layoutId

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with onDetach in onDestroyView, so the presenter holds this view only between the
        // two calls.
        presenter.attachView(this)
        view.findViewById<ConstraintLayout>(R.id.menuProfileCell)
                .setOnClickListener { presenter.onProfileClicked() }
        view.findViewById<ConstraintLayout>(R.id.menuDiscountCell)
                .setOnClickListener { presenter.onPromoCodeClicked() }
        view.findViewById<ConstraintLayout>(R.id.menuWalletCell)
                .setOnClickListener { presenter.onWalletClicked() }
        view.findViewById<ConstraintLayout>(R.id.menuOrderHistoryCell)
                .setOnClickListener { presenter.onOrderHistoryClicked() }
        view.findViewById<ConstraintLayout>(R.id.menuSupportCell)
                .setOnClickListener { helpBottomSheet.showDialog(requireActivity()) }
        view.findViewById<TextView>(R.id.menuLegalText)
                .setOnClickListener { presenter.onLegalClicked() }
        menuCloseBtn.setOnClickListener {
            this.dismiss()
        }

        activity?.let {
            // The name label is hidden on screens DeviceUtils reports as small; the safe call
            // skips layouts without it.
            if (DeviceUtils.isSmallScreen(it)) view.menuName?.gone()
        }

        // The localized prefix is followed by a fixed version literal.
        view.menuVersionText.text = "${getString(R.string.menu_version)} 0.74.4 (744)"
    }

    override fun onDestroyView() {
        presenter.onDetach()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from profile, wallet or other screens refreshes the
        // menu data.
        presenter.updateMenuScreen()
    }

    override fun renderMenuScreen(menu: MenuViewModel) {
        val serverUrl = EndpointResolver.getServerUrl()
        // The navigation bar colour is reapplied on each render.
        dialog?.window?.let { DeviceUtils.applyNavigationBarColor(it, true, R.color.grey4) }
        // Every write goes through dialog, so nothing is updated while no dialog exists.
        dialog?.menuAvatar?.let {
            // The URL is plain concatenation of the server URL, the photos path resource and the
            // relative photo path. A missing or failed image falls back to the default avatar,
            // cropped to a circle.
            Glide.with(this)
                    .load(serverUrl + App.context.getString(R.string.photos_url) + menu.profile.relativePhotoUrl)
                    .apply(
                            RequestOptions()
                                    .placeholder(R.drawable.ic_avatar)
                                    .error(R.drawable.ic_avatar)
                                    .circleCrop())
                    .into(it)
        }
        dialog?.menuPhoneNumber?.text = MaskUtil.getFormattedPhoneNumber(requireContext(), menu.profile.phoneNumber)
        dialog?.menuTripsCounts?.text = menu.profile.tripCount.toString()
    }

    override fun showWallet(bonusesValue: Int, bonusesFractional: String) {
        // Only the sign of bonusesValue matters here: 0 or less blanks the field, while 150 shows
        // bonusesFractional as given.
        if (bonusesValue <= 0) {
            dialog?.menuWalletValue?.text = ""
        } else {
            dialog?.menuWalletValue?.text = bonusesFractional
        }
    }

    override fun setCardsInfo(bindingCard: BindingCardModel) {
        // Maps the card type to its logo; any other type yields null, so no drawable is set.
        val cardLogo = when (bindingCard.selectCardType) {
            PaymentRepository.CardType.MASTER.type -> R.drawable.ic_master_card_select_card
            PaymentRepository.CardType.VISA.type -> R.drawable.ic_visa_select_card
            PaymentRepository.CardType.MIR.type -> R.drawable.ic_mir_select_card
            else -> null
        }?.let { ContextCompat.getDrawable(requireContext(), it) }
        // A recognised card shows its number and logo and sends taps to the presenter; any other
        // type shows the add-card prompt.
        if (bindingCard.selectCardType == PaymentRepository.CardType.MASTER.type ||
                bindingCard.selectCardType == PaymentRepository.CardType.VISA.type ||
                bindingCard.selectCardType == PaymentRepository.CardType.MIR.type) {
            dialog?.cardNumber?.text = bindingCard.selectCardNum
            dialog?.cardNumber?.setCompoundDrawablesWithIntrinsicBounds(cardLogo, null, null, null)
            dialog?.cardLayout?.setOnClickListener { presenter.onCardClick() }
        } else {
            dialog?.cardNumber?.text = getString(R.string.menu_add_card)
            dialog?.cardNumber?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            dialog?.cardLayout?.setOnClickListener {
                // Opens card binding directly, flagged as coming from the wallet, with menu as the
                // binding source.
                startActivity<CardBindingActivity>(
                        "extra_add_card_from_wallet" to true,
                        "binding_source_type" to "menu")
            }
        }
    }

    override fun showLastOrder(lastOrderPrice: String, date: Date) {
        // month_names must have an entry for every index monthOfYear can return, or this lookup
        // throws.
        val monthName = resources.getStringArray(R.array.month_names)[date.monthOfYear()]

        // The last-trip label is made visible only once a last order is reported.
        dialog?.menuLastTripPrice?.apply {
            show()
        }

        dialog?.menuLastTripPrice?.text = getString(R.string.menu_history_subtitle_android,
                date.dayOfMonth(), monthName, lastOrderPrice)
    }

    override fun openProfileScreen() {
        // Started from the host activity, so its result with request code 0 is delivered to that
        // activity and not to this sheet.
        activity?.startActivityForResult(Intent(context, ProfileInfoActivity::class.java), 0)
    }

    override fun openLegalScreen(legalLink: String) {
        // A failure to start the screen is logged instead of propagating out of the menu.
        try {
            startActivity(Intent(activity, FaqActivity::class.java).apply {
                putExtra("url_extra", legalLink)
            })
        } catch (e: Exception) {
            e.log()
        }
    }

    override fun openCardBottomSheet() {
        // Taps on a bound card end here and are handed to the host listener.
        bottomSheetListener?.onCardsClick()
    }

    fun updateCardsInfo() {
        // Lets the host refresh the card row, for example after a card is bound elsewhere.
        presenter.updateBindingCard()
    }

    fun setBottomSheetListener(listener: BottomSheetEventListener) {
        this.bottomSheetListener = listener
    }

    override fun openPromocodeScreen() {
        // Started from this fragment, so the result with request code 1 comes back to this sheet.
        startActivityForResult(
                requireActivity().intentFor<PromoCodeActivity>(),
                1
        )
    }

    override fun openWalletScreen() {
        requireActivity().startActivity<BalanceActivity>()
    }

    override fun openOrderHistoryScreen() {
        requireActivity().startActivity<OrderHistoryActivity>()
    }

    override fun openNewsScreen() {
        requireActivity().startActivity<NewsActivity>()
    }
}
