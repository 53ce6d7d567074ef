/*
 * Fills the menu view with profile, last order, wallet bonuses, default bank card and subscription
 * details, and turns clicks into router calls. init must run first, since it binds the view to
 * this presenter and starts the listener that refreshes the card on pipeline events.
 * updateMenuScreen refreshes every section at once. Subscriptions fetched in showPlus are stored
 * in SessionInfoRepository.userSubscribes, and getStatus and getPeriodEndDate then read that
 * stored value rather than the fetched list. Network work runs in coroutines of the lifecycle
 * scope, and a failed request leaves its section untouched.
 */
package ru.altavan.app.ui.main.menu.main

import androidx.lifecycle.LifecycleCoroutineScope
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.data.api.model.plus.Period
import ru.altavan.app.data.api.model.plus.Status
import ru.altavan.app.data.api.model.plus.SubscribeAvailableResponse
import ru.altavan.app.data.interactor.BikeSharingPaymentInteractor
import ru.altavan.app.data.interactor.OrderingInteractor
import ru.altavan.app.data.interactor.SubscriptionInteractor
import ru.altavan.app.data.storage.SessionInfoRepository
import ru.altavan.app.data.storage.StorageSplashRepositoryHawkImpl
import ru.altavan.app.di.BasePipeline
import ru.altavan.app.domain.BankCardInteractorProvider
import ru.altavan.app.ui.main.map.domain.MapInteractor
import ru.altavan.app.ui.main.menu.BindingCardModel
import ru.altavan.app.ui.main.menu.ProfileMenuViewModel

/**
 * Delegating CoroutineScope to the lifecycle scope makes each bare launch below run in that scope,
 * so pending work is cancelled when the lifecycle ends.
 */
class MenuPresenter(
    private val view: MenuContract.View,
    private val router: MenuContract.Router,
    private val subscriptionInteractor: SubscriptionInteractor,
    private val mapInteractor: MapInteractor,
    private val orderingInteractor: OrderingInteractor,
    private val bikeSharingPaymentInteractor: BikeSharingPaymentInteractor,
    private val basePipeline: BasePipeline<String>,
    coroutineScope: LifecycleCoroutineScope
) : MenuContract.Presenter, CoroutineScope by coroutineScope {

    override fun init() {
        view.init(this)
        // The listener coroutine keeps looping until the pipeline iteration ends or the scope is
        // cancelled.
        listenPipeline()
    }

    override fun updateMenuScreen() {
        // showProfile and showCardInfo update the view right away, while orders, bonuses and
        // subscription status arrive later from their own coroutines, in no fixed order.
        showOrders()
        showProfile()
        showCardInfo()
        showBonuses()
        showPlus()
    }

    override fun onOrderHistoryClicked() {
        router.openOrderHistoryScreen()
    }

    override fun onWalletClicked() {
        router.openWalletScreen()
    }

    override fun onPromoCodeClicked() {
        router.openPromoCodeScreen()
    }

    override fun onProfileClicked() {
        router.openProfileScreen()
    }

    override fun onCardBindingClicked() {
        router.openCardBindingScreen()
    }

    override fun onLegalClicked() {
        router.openLegalLinks()
    }

    override fun onCardClick() {
        router.openCardBottomSheet()
    }

    override fun updateBindingCard() {
        showCardInfo()
    }

    override fun onHelpClicked() {
        router.openHelpScreen()
    }

    override fun onPlusClicked() {
        router.openPlusScreen()
    }

    override fun onSubCanceled() {
        // The toast is posted after a 100 ms pause inside the scope, so it is dropped if the scope
        // is cancelled during the pause.
        launch {
            delay(100)
            val str: String = App.context.getString(R.string.subscription_cancel_toast_success)
            view.showInfoToast(str)
        }
    }

    private fun listenPipeline() {
        launch {
            for (s in basePipeline.subscribe()) {
                // Only this exact event string triggers a card refresh, and every other value is
                // ignored.
                if (s == "ru.altavan.event.update_cards") {
                    updateBindingCard()
                }
            }
        }
    }

    private fun showProfile() {
        // A missing profile still renders, with an empty phone number, zero trips and an empty
        // photo path.
        val profileInfo = StorageSplashRepositoryHawkImpl.getProfile()
        view.renderMenuScreen(
            MenuViewModel(
                ProfileMenuViewModel(
                    phoneNumber = profileInfo?.phoneNumber ?: "",
                    tripCount = profileInfo?.statisticsResponse?.tripCount ?: 0,
                    relativePhotoUrl = profileInfo?.relativePhotoUrl ?: ""
                )
            )
        )
    }

    private fun showOrders() {
        launch {
            // Errors from getOrders are swallowed. An empty order list shows nothing, and a
            // previously shown order stays on screen.
            runCatching { orderingInteractor.getOrders() }.getOrNull()?.let { response ->
                response.entries.let { orders ->
                    orders.firstOrNull()?.let {
                        view.showLastOrder(it.summaryWithdrawn.cropFractional(), it.endDateTimeUtc)
                    }
                }

            }
        }
    }

    private fun showBonuses() {
        launch {
            // The wallet gets both the bonus value truncated to Int and the same value passed
            // through cropFractional.
            runCatching { bikeSharingPaymentInteractor.getProfile() }.getOrNull()?.let { profile ->
                view.showWallet(
                    profile.bonuses.value.toInt(),
                    profile.bonuses.cropFractional()
                )
            }
        }
    }

    private fun showCardInfo() {
        // Only the card flagged as default is shown, as its last space-separated group after a
        // bullet, so "1234 5678 9012 3456" becomes " • 3456". Without a default card the view
        // receives null.
        BankCardInteractorProvider.instance.getBindingCards().firstOrNull { it.isDefault }?.let {
            view.setCardsInfo(BindingCardModel(" • " + it.cardNumber.split(" ").last(), it.cardType))
        } ?: view.setCardsInfo(null)
    }

    private fun showPlus() {
        launch {
            val subScribes =
                runCatching { subscriptionInteractor.getMySubscriptions() }.getOrNull() ?: return@launch
            // This must be stored before the showPlus call below, because getStatus and
            // getPeriodEndDate read it from here.
            SessionInfoRepository.userSubscribes = subScribes

            val supportPlusSubscription = mapInteractor.getSupportPlusSubscription().featureEnabled

            // Available offers are only loaded when the user has no active subscription
            val availableSubscription =
                if (subScribes.entries.filter { x -> x.status == Status.ACTIVE.status }.any()) null
                else {
                    // A failed offers request yields null, so cost and period are passed to the
                    // view as null.
                    runCatching { subscriptionInteractor.getAvailableSubscriptions(true) }.getOrNull()
                        ?.entries?.firstOrNull()
                }

            view.showPlus(
                supportPlusSubscription,
                getStatus(),
                getCost(availableSubscription),
                getPeriod(availableSubscription),
                getPeriodEndDate()
            )
        }
    }

    /**
     * The end date is parsed as UTC, then formatted in the device's default zone and locale as day
     * and full month name, so near midnight the shown day can differ from the UTC day. A missing
     * value or any parse failure returns an empty string.
     */
    private fun getPeriodEndDate(): String {
        try {
            // 'Z' is matched as a literal, so the input format's zone is set to UTC explicitly.
            val dateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
            val inputDate = SessionInfoRepository.userSubscribes?.getActiveSub()?.endPeriod
            if (inputDate.orEmpty().isEmpty()) return ""

            inputDate?.let {
                val inputFormat = SimpleDateFormat(dateFormat, Locale.getDefault())
                inputFormat.timeZone = TimeZone.getTimeZone("UTC")
                val date: Date = inputFormat.parse(it) ?: return ""
                val outputDateFormat = "dd MMMM"
                val outputFormat = SimpleDateFormat(outputDateFormat, Locale.getDefault())

                return outputFormat.format(date)
            } ?: return ""
        } catch (e: Exception) {
            return ""
        }
    }

    private fun getStatus(): Status? {
        val entries = SessionInfoRepository.userSubscribes?.entries
        val entry = entries?.firstOrNull { x -> x.status == Status.ACTIVE.status } ?: entries?.firstOrNull()
        return Status.values().find {
            // An active entry is preferred, otherwise the first entry's status is checked. The
            // result is null when the list is empty or no enum value matches.
            it.status == entry?.status
        }
    }

    private fun getCost(entry: SubscribeAvailableResponse.Subscription?): String? {
        // With a promo description "A" and a formatted first price "B", the result is "A B".
        // Without an entry or a description, the result is null.
        return entry?.promoDescription?.let { "$it ${entry.pricePeriods?.firstOrNull()?.price?.getValueFormatted()}" }
    }

    private fun getPeriod(entry: SubscribeAvailableResponse.Subscription?): Period? {
        // The first price period is matched by its period value against Period; when there are no
        // price periods or no match, null is returned.
        return entry?.pricePeriods?.firstOrNull()?.let { pricePeriod ->
            Period.values().find { pricePeriod.period == it.period }
        }
    }
}
