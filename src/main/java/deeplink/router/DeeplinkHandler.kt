/*
 * Sends a parsed deeplink route to the router or interactor that handles it, passing the fragment
 * manager or activity it needs. Most branches open a screen or sheet. PaymentAdd opens card
 * selection from the activity. Two result routes hand a code to a session controller, and
 * ZalnoNiaManagement first asks the subscription repository whether to show a dialog. Routes with
 * no branch do nothing. The handler keeps no state of its own, so calls are independent of each
 * other.
 */
package deeplink.router

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.feature_card_select.api.entity.CardSelectSheetArgument
import ru.altavan.feature_promocodes.api.entity.promocode.PromocodeArgument
import ru.altavan.feature_subscription.boost.api.entity.SymeLixArgument
import ru.altavan.feature_wallet.api.entity.WalletProcessingArgument
import app.datetime.FeatureFlags
import app.deeplink2.DeepLinkRoute
import app.fragment.FragmentAttacher
import app.navigation.ScreenNavigator
import app.pricing.SubscriptionRepository2
import app.promocode.PromocodeNavigator
import app.promocode.PromocodeShowMode
import app.sheets.navigation.FragmentSheetNavigator
import payment.cardselect.CardSelectRouter
import fragment.host.FragmentManagerCallback
import wallet.WalletRouter
import config.ConfigService
import navigation.web.WebNavigator
import plussubscription.PlusSubscriptionRouter
import sessionflow.SessionController as PridaViaResultInteractor
import ru.altavan.feature_mos_id_verification.api.PridaViaRouter
import sessionflow.SessionController
import subscription.boost.navigation.BoostPromotionNavigator
import subscription.cancel.launcher.CancelDialogLauncher
import app.profile.routing.ProfileRouter
import navigation.websheet.WebViewSheetRouter

/**
 * Each constructor dependency serves specific branches of handleDeeplink. obdaTiaRouter serves
 * three routes and promocodeRouter serves two. pridaViaResultInteractor and
 * emongoliaVerificationResultInteractor share the SessionController type through the import alias.
 */
class DeeplinkHandler(
    private val walletRouter: WalletRouter,
    private val profileRouter: ProfileRouter,
    private val pddRouter: ConfigService,
    private val promocodeRouter: PromocodeNavigator,
    private val mideMexRouter: FragmentSheetNavigator,
    private val plusSubscriptionRouter: PlusSubscriptionRouter,
    private val obdaTiaRouter: BoostPromotionNavigator,
    private val cardSelectRouter: CardSelectRouter,
    private val obdeRexRouter: CancelDialogLauncher,
    private val webViewSheetRouter: WebViewSheetRouter,
    private val webViewRouter: WebNavigator,
    private val snowScooterOnboardingRouter: ScreenNavigator,
    private val torbeTroRouter: FragmentAttacher,
    private val pridaViaRouter: PridaViaRouter,
    private val pridaViaResultInteractor: PridaViaResultInteractor,
    private val subscriptionInteractor: SubscriptionRepository2,
    private val emongoliaVerificationResultInteractor: SessionController,
    private val garreLixRouter: FragmentManagerCallback,
) {

    /**
     * The function is suspending so that a branch can call suspending routers or interactors. It
     * returns once the chosen branch has finished.
     */
    suspend fun handleDeeplink(
        deeplinkEvent: DeepLinkRoute,
        activity: FragmentActivity,
        fragmentManager: FragmentManager,
    ) {
        // Object routes are matched by equality. Routes that carry data are matched with `is`, so
        // their fields can be read directly in the branch. The final else makes any unlisted route
        // a no-op.
        when (deeplinkEvent) {
            DeepLinkRoute.Wallet -> {
                walletRouter.showWalletScreen(fragmentManager)
            }
            DeepLinkRoute.WalletFill -> {
                walletRouter.showReplenish(fragmentManager)
            }

            // Opens the replenish-processing screen and tells it the request came from a deeplink.
            DeepLinkRoute.WalletApsProcessing -> {
                walletRouter.showReplenishProcessing(
                    fragmentManager,
                    WalletProcessingArgument.DeepLink,
                )
            }

            // This branch alone takes the activity instead of the fragment manager. It opens card
            // selection with binding shown and the entry point tagged as "deeplink".
            DeepLinkRoute.PaymentAdd -> {
                cardSelectRouter.selectCard(
                    activity, CardSelectSheetArgument(
                        showBinding = true,
                        entryPoint = "deeplink",
                    )
                )
            }

            DeepLinkRoute.Profile2 -> {
                profileRouter.showProfile(fragmentManager)
            }

            DeepLinkRoute.ProfileEmail -> {
                profileRouter.showProfileWithEmailEdit(fragmentManager)
            }

            DeepLinkRoute.Pdd -> {
                pddRouter.openPdd(fragmentManager)
            }

            is DeepLinkRoute.PromoCode -> {
                // The promo code from the link is passed on as it is.
                promocodeRouter.showPromocodeScreen(
                    fragmentManager,
                    PromocodeArgument(deeplinkEvent.code),
                )
            }

            is DeepLinkRoute.SubscriptionsLanding -> {
                // The type text is compared case-insensitively with the enum names, so "abc"
                // matches an entry named ABC. No match, or a null value, gives a null type.
                val durationType = deeplinkEvent.durationType?.let { value ->
                    DurationPeriod.DurationType.entries.firstOrNull {
                        it.name.equals(value, ignoreCase = true)
                    }
                }
                // A DurationPeriod is always built, even when both parts are null. For example,
                // durationValue "3" becomes 3, while "x" or null becomes null.
                val duration = DurationPeriod(
                    durationValue = deeplinkEvent.durationValue?.toIntOrNull(),
                    durationType = durationType,
                )

                // The flag is read on every call. It decides whether the boost promotion screen or
                // the plus subscription landing opens. Both get the same entry point and duration.
                if (FeatureFlags.mtsToggle.isEnabled()) {
                    obdaTiaRouter.showBoostPromotionScreen(
                        fragmentManager, SubscriptionPromoLandingEntryPoint.Deeplink, duration
                    )
                } else {
                    plusSubscriptionRouter.showPromotionLanding(
                        fragmentManager, SubscriptionPromoLandingEntryPoint.Deeplink, duration
                    )
                }
            }

            DeepLinkRoute.ValteNor -> {
                // Every ValteNor link opens the SymeLix screen with the same prebuilt argument
                // from the companion.
                obdaTiaRouter.showSymeLix(
                    fragmentManager = fragmentManager,
                    symeLixArgument = DEFAULT_BOOST_ARGUMENT
                )
            }

            DeepLinkRoute.MideMex -> {
                mideMexRouter.show(fragmentManager)
            }

            DeepLinkRoute.ObdeRex -> {
                obdeRexRouter.show(fragmentManager)
            }

            DeepLinkRoute.SnowScooterOnboarding -> {
                snowScooterOnboardingRouter.openScreen(fragmentManager)
            }

            is DeepLinkRoute.WebViewSheet -> {
                webViewSheetRouter.openWebViewSheet(deeplinkEvent.url, fragmentManager)
            }

            is DeepLinkRoute.WebView2 -> {
                webViewRouter.openWebPage(fragmentManager, deeplinkEvent.url, deeplinkEvent.title)
            }

            DeepLinkRoute.Referral -> {
                // Referral links reuse the promocode navigator and ask it to show the referral
                // section on start.
                promocodeRouter.showWithMode(fragmentManager, PromocodeShowMode.SHOW_REFERRAL_ON_START)
            }

            DeepLinkRoute.TorbeTro -> {
                torbeTroRouter.attach(fragmentManager)
            }

            DeepLinkRoute.PridaVia -> {
                pridaViaRouter.showVerification(fragmentManager)
            }

            DeepLinkRoute.GarreLix -> {
                // Here the fragment manager is only handed to garreLixRouter; this branch itself
                // opens nothing.
                garreLixRouter.bindFragmentManager(fragmentManager)
            }

            is DeepLinkRoute.PridaViaResult -> {
                // Only the code from the link is forwarded; what happens next is up to the session
                // controller.
                pridaViaResultInteractor.submitCode(deeplinkEvent.code)
            }

            is DeepLinkRoute.EMongoliaVerificationResult -> {
                emongoliaVerificationResultInteractor.submitCode(deeplinkEvent.code)
            }

            DeepLinkRoute.ZalnoNiaManagement -> {
                // The boost dialog appears only when the repository reports the user as eligible;
                // otherwise the link does nothing. When shown, the branch waits for the dialog
                // before returning.
                if (subscriptionInteractor.isSubscriptionEligible()) {
                    obdaTiaRouter.showBoostDialogAndWait(fragmentManager)
                }
            }

            else -> Unit
        }
    }

    /**
     * Kept private so that only this handler uses the shared argument.
     */
    private companion object {
        /**
         * Built once and shared by every ValteNor deeplink. All ids are null, launch flags
         * are false and previous names are empty. The last argument is passed positionally as
         * true.
         */
        private val DEFAULT_BOOST_ARGUMENT = SymeLixArgument(
            vehicleId = null,
            tariffId = null,
            tariffType = null,
            isFromQr = false,
            isFromMelviVan = false,
            isSolteTiaBought = false,
            cityId = "",
            vendorId = "",
            true,
        )
    }
}
