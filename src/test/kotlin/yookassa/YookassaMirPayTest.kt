package yookassa

import android.content.Intent
import android.content.pm.PackageInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.SignedIn
import testsupport.navigation
import testsupport.untilFound
import testsupport.webViews
import wallet.opened
import wallet.step
import wallet.tapAddCard

/**
 * Mir Pay on Yookassa's page, as the app joins it: the card choice's add row opens YookassaContainerFragment at the
 * binding's page on the stand-in; when the page hands over to Mir Pay (an intent:// link) and Mir Pay is on the phone,
 * the screen takes the link instead of loading it and opens the address it carries in Mir Pay.
 */
@RunWith(RobolectricTestRunner::class)
class YookassaMirPayTest {

    private val phone = "+79161234571"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun thePagesMirPayLinkOpensMirPay() {
        val mirPay = "example.mirpay"
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = mirPay })
        val activity = tapAddCard(phone, "Yookassa")
        val screen = opened(activity, "YookassaContainerFragment")
        val web = untilFound("the page loaded", step = step) {
            webViews(screen.requireView()).firstOrNull { shadowOf(it).lastLoadedUrl?.isNotEmpty() == true }
        }

        val link = "intent://pay.mironline.ru/pay?order=42#Intent;scheme=https;package=$mirPay;end"
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, navigation(link)))
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://pay.mironline.ru/pay?order=42", opened.dataString)
    }
}
