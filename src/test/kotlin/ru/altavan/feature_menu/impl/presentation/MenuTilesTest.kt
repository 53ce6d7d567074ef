package ru.altavan.feature_menu.impl.presentation

import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.resources2.ResourceIds
import gpspermission.GpsPermissionHandler
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.app.R
import ru.altavan.app.ui.main.wallet.promo_code.PromoCodeActivity
import ru.altavan.feature_auth.impl.presentation.melsaLio.MelsaLioWebViewFragment
import ru.altavan.app.BuildConfig
import ru.altavan.feature_card_select.impl.presentation.CardSelectBottomSheet
import ru.altavan.feature_legal.impl.presentation.LegalBottomSheet
import ru.altavan.feature_subscription.impl.presentation.purchase.SubscriptionPurchaseContainerFragment
import ru.altavan.feature_subscription.impl.presentation.subscription_buy_sheet.SubscriptionBuyBottomSheet
import ru.altavan.feature_subscription.boost.impl.promotion.presentation.landing.BoostPromotionContainerFragment
import ru.altavan.feature_subscription.mts_premium.impl.promotion.presentation.landing.BrabeRoPromotionContainerFragment
import ru.altavan.feature_verification.impl.presentation.VerificationRestrictionFragment
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.WalletScreenContainerFragment
import ru.altavan.stubserver.Card
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.openRunningApp
import testsupport.semantics
import testsupport.tagged
import testsupport.texts
import testsupport.until
import testsupport.untilFound

/**
 * Job: the side menu. From the app's start the main screen's menu button opens it, and its tiles open their screens
 * against the stand-in: the wallet, the card choice, the promo code screen, the Premium landing (the offer of a user
 * without Premium), the Boost landing (Boost is the first plan on offer) and the profile card's MTS ID connection; with
 * a MAX check asked of the rider, a menu opened again shows it on the profile card, which opens the verification. The
 * legal line shows the app's version and opens the legal sheet; the subscriptions tile lists the plans on offer, whose
 * button opens the buy sheet.
 */
@RunWith(RobolectricTestRunner::class)
class MenuTilesTest {

    private val phone = "+79005551412"

    @get:Rule
    val signedIn = SignedIn(phone)

    private val step = Duration.ofMillis(20)

    @Test
    fun theMenusTilesOpenTheirScreens() {
        // Boost is the first plan on offer, which the menu shows as the Boost banner beside Premium's.
        GatewayStubServer.state.plans.sortBy { it.code != "BOOST" }
        val now = System.currentTimeMillis()
        GatewayStubServer.state.account(phone).cards += Card("bound-before", "ANA", "411111******1111", "Visa", now + 86_400_000L * 365, now)
        // The MTS ID page's addresses, without which its screen turns to the phone screen.
        GatewayStubServer.state.flags["auth_config"] = mapOf(
            "mts_base_url_auth" to "https://id.example.test/authorize", "mts_base_url_hhe" to "https://hhe.example.test",
            "mts_client_id" to "client", "mts_redirect_uri" to "https://app.example.test/mts", "mts_scopes" to listOf("openid phone"),
        )
        // Location granted and on, as the main screen reports it; the menu closes itself otherwise.
        runBlocking { GlobalContext.get().get<GpsPermissionHandler>().checkGpsPermission(isProviderEnabled = true, isPermissionGranted = true) }
        val activity = openRunningApp(step).get()

        var menu = activity.openMenu()
        activity.opens<WalletScreenContainerFragment>(menu, "the wallet tile") { tagged(it, "MenuBonusesItem") }
        activity.opens<CardSelectBottomSheet>(menu, "the payment tile") { tagged(it, "MenuPaymentMethodItem") }
        activity.tap(menu, "the promo code tile") { tagged(it, "MenuPromoCodeItem") }
        val promoCode = untilFound("the promo code screen", step = step) { shadowOf(activity).nextStartedActivityForResult }
        assertEquals(PromoCodeActivity::class.java.name, promoCode.intent.component?.className)
        activity.opens<BrabeRoPromotionContainerFragment>(menu, "the Premium banner") { tagged(it, "MenuBrabeRoBanner") }
        val boostTitle = activity.getString(R.string.menu_boost_banner_title)
        activity.opens<BoostPromotionContainerFragment>(menu, "the Boost banner") { view -> shown(view, boostTitle) }
        // The MTS ID connection takes the phone of the loaded profile.
        activity.opens<MelsaLioWebViewFragment>(menu, "the profile card's connection block") { view ->
            tagged(view, "MenuProfilePhone")?.config?.getOrNull(SemanticsProperties.Text)?.takeIf { it.any { phone -> phone.isNotEmpty() } }?.let { connectionBlock(view) }
        }

        // The legal line shows the app's version.
        val version = activity.getString(R.string.menu_version) + " " + BuildConfig.VERSION_NAME
        activity.opens<LegalBottomSheet>(menu, "the legal line") { view ->
            semantics(view).firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.startsWith(version) } }
                ?.let { tagged(view, "MenuLegalText") }
        }

        GatewayStubServer.state.account(phone).verificationRequiredBy = "Max"
        menu = activity.openMenu()
        val connectMax = activity.getString(ResourceIds.connectMax)
        activity.opens<VerificationRestrictionFragment>(menu, "the profile card's verification block") { view -> shown(view, connectMax)?.let { connectionBlock(view) } }

        // The subscriptions tile lists the plans on offer; the list's button opens the buy sheet.
        activity.tap(menu, "the subscriptions tile") { shown(it, activity.getString(R.string.menu_subscription_title)) }
        val plans = untilFound("the plans on offer", { texts(activity.window.decorView) }, step) {
            activity.supportFragmentManager.fragments.filterIsInstance<SubscriptionPurchaseContainerFragment>().firstOrNull { screen ->
                screen.isResumed && GatewayStubServer.state.plans.all { shown(screen.requireView(), it.title) != null }
            }
        }
        tapNode(tagged(plans.requireView(), "SubscriptionPurchaseBottomButton")!!)
        untilFound("the buy sheet", { activity.supportFragmentManager.fragments }, step) {
            activity.supportFragmentManager.fragments.firstOrNull { it is SubscriptionBuyBottomSheet }
        }
    }

    /** Taps the main screen's menu button and gives the menu it opens. */
    private fun FragmentActivity.openMenu(): MenuBottomSheet {
        val before = supportFragmentManager.fragments.filterIsInstance<MenuBottomSheet>()
        tapNode(untilFound("the menu button", step = step) { tagged(window.decorView, "MapMenuButton") })
        return untilFound("the menu", { supportFragmentManager.fragments }, step) {
            supportFragmentManager.fragments.filterIsInstance<MenuBottomSheet>().firstOrNull { it !in before && it.isResumed }
        }
    }

    /**
     * Taps the node that [find] gives in [menu]; the tap waits out the app's ClickDebouncer, which drops a tap within a
     * second of the one before (some tiles' delay runs on the main looper's clock, others' in real time).
     */
    private fun FragmentActivity.tap(menu: MenuBottomSheet, what: String, find: (View) -> SemanticsNode?) {
        val end = System.currentTimeMillis() + 1_100
        until("a second", step = step) { System.currentTimeMillis() > end }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        tapNode(untilFound(what, { texts(menu.requireView()) }, step) { menu.view?.let(find) })
    }

    /** Taps what [find] gives in [menu], waits for the screen [T] and goes back from it to the menu. */
    private inline fun <reified T : Fragment> FragmentActivity.opens(menu: MenuBottomSheet, what: String, noinline find: (View) -> SemanticsNode?) {
        val entries = supportFragmentManager.backStackEntryCount
        tap(menu, what, find)
        val screen = untilFound("${T::class.java.simpleName} from $what", { supportFragmentManager.fragments }, step) {
            supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.isResumed }
        }
        if (supportFragmentManager.backStackEntryCount > entries) supportFragmentManager.popBackStack()
        else supportFragmentManager.beginTransaction().remove(screen).commit()
        until("the menu again", { supportFragmentManager.fragments }, step) { menu.isResumed && supportFragmentManager.fragments.none { it is T } }
    }

    private fun tapNode(node: SemanticsNode) =
        generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()

    /** The node showing [text] under [view]. */
    private fun shown(view: View, text: String) =
        semantics(view).firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }

    /** The profile card's tap area: it lies behind the card's content, just before the profile item. */
    private fun connectionBlock(view: View): SemanticsNode? {
        val profile = tagged(view, "MenuProfileButton") ?: return null
        return profile.parent?.children?.let { siblings -> siblings.getOrNull(siblings.indexOfFirst { it.id == profile.id } - 1) }
    }
}
