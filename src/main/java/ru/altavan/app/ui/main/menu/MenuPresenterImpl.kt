/*
 * Fills the side menu from four sources: a locally stored profile, the bound bank cards, the first
 * order returned by the orders repository and the bonuses in the payment profile. Profile and card
 * data are read synchronously and pushed to the view at once. Orders and bonuses load through Rx
 * streams whose subscriptions share one CompositeDisposable, which is cleared on detach. Click
 * handlers only forward navigation to the view. Every view call goes through the nullable view, so
 * nothing happens before a view is attached.
 */
package ru.altavan.app.ui.main.menu

import android.util.Log
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import ru.altavan.app.addSchedulers
import ru.altavan.app.data.repository.OrderingRepositoryProvider
import ru.altavan.app.data.repository.PaymentRepositoryProvider
import ru.altavan.app.data.storage.StorageSplashRepositoryHawkImpl
import ru.altavan.app.domain.BankCardInteractorProvider
import ru.altavan.app.ui.legal.di.LegalInteractorProvider

class MenuPresenterImpl : MenuPresenter {

    private val legalInteractor = LegalInteractorProvider.getInstance()
    /**
     * Holds the order and bonus subscriptions, so that onDetach can stop results that arrive late.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Set only in attachView. onDetach does not reset it, so it keeps pointing at the last
     * attached view.
     */
    var view: MenuView? = null

    override fun attachView(view: MenuView) {
        this.view = view
        // Rendering starts right after attach, so the view has to accept render calls from this
        // moment on.
        updateMenuScreen()
    }

    /**
     * Each call rereads all four parts, and every call adds two new network subscriptions to the
     * shared container.
     */
    override fun updateMenuScreen() {
        showProfile()
        showCardInfo()
        showOrders()
        showBonuses()
    }

    override fun onOrderHistoryClicked() {
        view?.openOrderHistoryScreen()
    }

    override fun onWalletClicked() {
        view?.openWalletScreen()
    }

    override fun onPromoCodeClicked() {
        view?.openPromocodeScreen()
    }

    override fun onProfileClicked() {
        view?.openProfileScreen()
    }

    /**
     * clear disposes the current subscriptions but leaves the container usable, so a later
     * attachView can subscribe again.
     */
    override fun onDetach() {
        compositeDisposable.clear()
    }

    override fun onLegalClicked() {
        view?.openLegalScreen(legalInteractor.getLink())
    }

    override fun onCardClick() {
        view?.openCardBottomSheet()
    }

    /**
     * Refreshes only the card row, without reloading the profile, orders or bonuses.
     */
    override fun updateBindingCard() {
        showCardInfo()
    }

    private fun showProfile() {
        // When no profile is stored, the phone and photo fall back to empty strings and the count
        // to 0, so the menu still renders.
        val profile = StorageSplashRepositoryHawkImpl.getProfile()
        val phone = profile?.phoneNumber.orEmpty()
        // The value passed as rating is the trip count, or 0 when any link in the chain is null.
        val rating = profile?.statisticsResponse?.tripCount ?: 0
        val urlPhoto = profile?.relativePhotoUrl.orEmpty()

        view?.renderMenuScreen(MenuViewModel(ProfileMenuViewModel(phone, rating, urlPhoto)))
    }

    private fun showOrders() {
        OrderingRepositoryProvider
            .getInstance()
            .getOrders()
            .addSchedulers()
            .subscribe({
                // Only the first entry is passed to showLastOrder, and an empty list shows
                // nothing.
                it.entries.firstOrNull()?.let { lastOrder ->
                    view?.showLastOrder(lastOrder.summaryWithdrawn.cropFractional(), lastOrder.endDateTimeUtc)
                }
            }, {
                // Failures are only logged, so the last-order row stays as it was.
                Log.e("update menu", "updateMenuScreen: : ${it.localizedMessage}")
            })
            .addTo(compositeDisposable)
    }

    private fun showBonuses() {
        PaymentRepositoryProvider
            .getInstance()
            .getProfile()
            .addSchedulers()
            .subscribe({
                // A null response is skipped, and toInt drops the fractional part of the bonus
                // value.
                it?.let { response ->
                    view?.showWallet(response.bonuses.value.toInt(), response.bonuses.cropFractional())
                }
            }, {
                Log.e("update menu", "updateMenuScreen: : ${it.localizedMessage}")
            })
            .addTo(compositeDisposable)
    }

    private fun showCardInfo() {
        val cards = BankCardInteractorProvider.getInstance().getBindingCards()
        // If no card is flagged default, the number and type become empty strings; if several are
        // flagged, the first one wins.
        val default = cards.find { it.isDefault }
        // Only the last group of the card number is shown
        val cardNumber = default?.let { " • " + it.cardNumber.split(" ").last() }.orEmpty()
        val cardType = default?.cardType.orEmpty()

        view?.setCardsInfo(BindingCardModel(cardNumber, cardType))
    }

}
