package analytics

import android.util.Base64
import com.appsflyer.AppsFlyerProperties
import java.time.Duration
import org.json.JSONObject
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.SignedIn
import testsupport.openRunningApp
import testsupport.until

/**
 * A signed-in user's start gives AppsFlyer its customer user id: the launch steps (AppInitializer) set the id
 * that the settings store's getAppsFlyerUid reads from the session, its subject (the account's id).
 */
@RunWith(RobolectricTestRunner::class)
class AppsFlyerStartTest {

    @get:Rule
    val signedIn = SignedIn("+79990001122")

    @Test
    fun theLaunchGivesAppsFlyerTheCustomerUserId() {
        val subject = JSONObject(String(Base64.decode(signedIn.user.token.split(".")[1], Base64.URL_SAFE))).getString("sub")
        val step = Duration.ofMillis(20)
        openRunningApp(step)
        val customerUserId = { AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID) }
        until("the customer user id at AppsFlyer", customerUserId, step) { customerUserId() == subject }
    }
}
