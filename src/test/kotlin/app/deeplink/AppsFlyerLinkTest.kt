package app.deeplink

import android.os.Looper
import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLink
import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import promocode.PromocodeViewModel
import ru.altavan.app.presentation.SingleActivity
import ru.altavan.feature_promocodes.impl.promocode.PromocodeContainerFragment
import testsupport.SignedIn
import testsupport.openRunningApp
import testsupport.semantics
import testsupport.until
import testsupport.untilFound

/**
 * An AppsFlyer deep link reaching the running app opens its screen: SingleActivity subscribes its DeepLinkListener
 * with the AppsFlyer library at start; the library's own delivery step hands that listener a result as its servers'
 * answer would (no key is set, so none comes here). A promo code link opens the promo code screen with the link's
 * code filled in; a result with no link opens nothing.
 */
@RunWith(RobolectricTestRunner::class)
class AppsFlyerLinkTest {

    @get:Rule
    val signedIn = SignedIn("+79005553216")

    @Test
    fun aFoundLinkOpensItsScreenAndANotFoundOneNothing() {
        val step = Duration.ofMillis(20)
        val controller = openRunningApp(step)
        val fragments = controller.get().supportFragmentManager

        // The listener SingleActivity injected and subscribed is App's singleton and the one the library holds.
        val injected = (SingleActivity::class.java.getDeclaredField("deepLinkListener\$delegate")
            .apply { isAccessible = true }.get(controller.get()) as Lazy<*>).value
        assertSame(GlobalContext.get().get<DeepLinkListener>(), injected)
        val delivery = deepLinkDelivery()
        assertSame(injected, delivery.javaClass.fields.single { it.type == DeepLinkListener::class.java }.get(delivery))
        val deliver = delivery.javaClass.getMethod("AFInAppEventType", DeepLinkResult::class.java)

        val shown = fragments.fragments.map { it.javaClass }
        val notFound = DeepLinkResult(null, null)
        assertEquals(DeepLinkResult.Status.NOT_FOUND, notFound.status)
        deliver.invoke(delivery, notFound)
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(step); Thread.sleep(20) }
        assertEquals(shown, fragments.fragments.map { it.javaClass })

        // The link as AppsFlyer's servers answer it: its deep link value and the campaign's own parameters.
        val link = DeepLink.AFInAppEventType(
            JSONObject("""{"deep_link_value":"promocode","is_deferred":false,"custom_params":{"promocode":"SPRING24"}}""")
        )
        deliver.invoke(delivery, DeepLinkResult(link, null))
        val screen = untilFound("the promo code screen", { fragments.fragments }, step) {
            fragments.fragments.filterIsInstance<PromocodeContainerFragment>().firstOrNull { it.isResumed }
        }
        val viewModel = (PromocodeContainerFragment::class.java.getDeclaredField("viewModel\$delegate")
            .apply { isAccessible = true }.get(screen) as Lazy<*>).value as PromocodeViewModel
        assertEquals("SPRING24", viewModel.uiState.value.promoCode)
        until("the code in the field", { fieldTexts(screen.requireView()) }, step) { "SPRING24" in fieldTexts(screen.requireView()) }
    }

    /** The texts in the text fields under [view]. */
    private fun fieldTexts(view: android.view.View) =
        semantics(view).mapNotNull { it.config.getOrNull(SemanticsProperties.EditableText)?.text }

    /** The library's deep link step that AppsFlyerLib's subscribeForDeepLink fills (found by its types). */
    private fun deepLinkDelivery(): Any {
        val lib = AppsFlyerLib.getInstance()
        val locatorType = Class.forName("com.appsflyer.internal.AFd1nSDK")
        val locator = lib.javaClass.declaredMethods.single { it.parameterCount == 0 && it.returnType == locatorType }
            .apply { isAccessible = true }.invoke(lib)
        val deliveryType = Class.forName("com.appsflyer.internal.AFc1jSDK")
        return locatorType.methods.single { it.parameterCount == 0 && it.returnType == deliveryType }.invoke(locator)
    }
}
