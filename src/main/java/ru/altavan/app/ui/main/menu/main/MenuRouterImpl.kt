/*
 * Implements menu navigation by starting activities from the host AppCompatActivity and by showing
 * bottom sheets in the supplied fragment manager. The profile, promo-code and Plus screens are
 * started for a result with request codes 0, 1 and 123. The wallet, order history and card binding
 * screens are started plainly. The legal links, card selection and help screens open as bottom
 * sheets tagged with their class name.
 */
package ru.altavan.app.ui.main.menu.main

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

import ru.altavan.app.ui.main.menu.HelpMenuBottomSheet
import ru.altavan.app.ui.main.menu.legal.LegalLinksBottomSheet
import ru.altavan.app.ui.main.order_history.container.OrderHistoryActivity
import ru.altavan.app.ui.main.plus.container.PlusContainerActivity
import ru.altavan.app.ui.main.profileInfo.ProfileInfoActivity
import ru.altavan.app.ui.main.wallet.BalanceActivity
import ru.altavan.app.ui.main.wallet.card_binding.CardBindingActivity
import ru.altavan.app.ui.main.wallet.promo_code.PromoCodeActivity
import ru.altavan.app.widget.bank_card.CardSelectBottomSheet

class MenuRouterImpl(
    private val activity: AppCompatActivity,
    private val childFragmentManager: FragmentManager
) : MenuContract.Router {

    override fun openProfileScreen() {
        activity.startActivityForResult<ProfileInfoActivity>(0)
    }

    override fun openPromoCodeScreen() {
        activity.startActivityForResult<PromoCodeActivity>(1)
    }

    override fun openWalletScreen() {
        activity.startActivity<BalanceActivity>()
    }

    override fun openOrderHistoryScreen() {
        activity.startActivity<OrderHistoryActivity>()
    }

    override fun openLegalLinks() {
        LegalLinksBottomSheet().show(childFragmentManager, LegalLinksBottomSheet::class.java.name)
    }

    override fun openCardBottomSheet() {
        CardSelectBottomSheet().show(childFragmentManager, CardSelectBottomSheet::class.java.name)
    }

    override fun openPlusScreen() {
        // 123 equals MenuBottomSheet.SUB_CANCEL_REQUEST_CODE. Because the request is started
        // through the activity, the result goes to the activity's onActivityResult.
        activity.startActivityForResult<PlusContainerActivity>(123)
    }

    override fun openCardBindingScreen() {
        // The add-from-wallet flag is set to true, and the binding source is tagged "menu".
        activity.startActivity<CardBindingActivity>(
            "extra_add_card_from_wallet" to true,
            "binding_source_type" to "menu"
        )
    }

    override fun openHelpScreen() {
        // The tag is the class name of a separately created instance, which is the same string as
        // HelpMenuBottomSheet::class.java.name.
        HelpMenuBottomSheet().show(childFragmentManager, HelpMenuBottomSheet().javaClass.name)
    }
}
