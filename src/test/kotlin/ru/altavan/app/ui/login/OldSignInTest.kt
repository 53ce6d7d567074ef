/*
 * Drives the older sign-in through Robolectric, taking each started screen's intent in turn from
 * the shadow application's queue. openCodeScreen walks the welcome and phone screens and returns
 * the code screen's intent. The main test builds that screen and types first a wrong code, then
 * the code GatewayStubServer recorded for PHONE. startForOlderScreens runs before each test and
 * GatewayStubServer.stop after it. The second test sends one request through
 * ErrorHandlingInterceptor alone and counts what the server logged.
 */
package ru.altavan.app.ui.login

import android.Manifest
import android.content.Intent
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.data.api.interceptor.ErrorHandlingInterceptor
import ru.altavan.app.data.storage.StorageRepositoryImpl
import ru.altavan.app.ui.login.phone.EnterPhoneActivity
import ru.altavan.app.ui.login.sms_code.EnterSmsCodeActivity
import ru.altavan.app.ui.login.welcome.WelcomeActivity
import ru.altavan.app.ui.main.map.MapActivity
import ru.altavan.app.widget.pinview.PinView
import ru.altavan.stubserver.GatewayState
import ru.altavan.stubserver.GatewayStubServer
import testsupport.startForOlderScreens
import testsupport.until
import testsupport.untilFound

/** The older sign-in: welcome, phone, the SMS code the stand-in server sends, then the map. */
@RunWith(RobolectricTestRunner::class)
class OldSignInTest {

    private val app get() = ApplicationProvider.getApplicationContext<App>()

    @Before
    fun startServer() {
        startForOlderScreens()
    }

    @After
    fun stopServer() = GatewayStubServer.stop()

    @Test
    fun wrongCodeIsRefusedThenTheSentCodeSignsIn() {
        val codeScreen = openCodeScreen()
        // Read only after openCodeScreen, because the server records a code once the phone
        // screen's request reaches it; getValue throws if no code exists for PHONE.
        val code = GatewayStubServer.state.codes.getValue(PHONE)
        Robolectric.buildActivity(EnterSmsCodeActivity::class.java, codeScreen).setup().use {
            until("the code screen's collectors") { true }
            val pin = it.get().findViewById<PinView>(R.id.pinView)
            // The wrong code always differs from the sent one: "2222" when the sent code is
            // "1111", otherwise "1111".
            pin.setText(if (code == "1111") "2222" else "1111")
            until("the error") { it.get().findViewById<View>(R.id.error_place_holder).visibility == View.VISIBLE }
            assertTrue(it.get().findViewById<TextView>(R.id.tv_error_holder).text.isNotEmpty())
            // Drains the queue of started intents and fails if any is MapActivity; draining also
            // leaves the later wait only intents started after the right code.
            assertNull(generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { i -> i.component?.className == MapActivity::class.java.name })

            pin.setText(code)
            // untilFound repeats the lookup until it is non-null; intents for other screens are
            // taken off the queue and dropped.
            val map = untilFound("the map") { shadowOf(app).nextStartedActivity?.takeIf { i -> i.component?.className == MapActivity::class.java.name } }
            // The flag bit must be set, so the map replaces the sign-in task instead of stacking
            // on it.
            assertTrue(map.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
            // Both sides are normalized, so formatting of the stored number does not matter.
            assertEquals(PHONE, GatewayState.normalizePhone(StorageRepositoryImpl.phoneNumber))
        }
    }

    /** The older client's error mapping hands back an answer that is no JSON object as it came, sending the request once. */
    @Test
    fun anAnswerThatIsNoJsonObjectIsSentOnce() {
        val client = OkHttpClient.Builder().addInterceptor(ErrorHandlingInterceptor()).build()
        val body = """{"entry":"once"}"""
        val upload = Request.Builder().url("${GatewayStubServer.baseUrl}/event").post(body.toRequestBody()).build()
        // The server's /event answers the bare text "true", which is no JSON object; the
        // interceptor must pass it through unchanged.
        client.newCall(upload).execute().use { assertEquals("true", it.body!!.string()) }
        // Read under the state's lock, as the server thread writes logUploads; exactly one
        // matching body shows the request was not resent.
        assertEquals(1, synchronized(GatewayStubServer.state) { GatewayStubServer.state.logUploads.count { it.second == body } })
    }

    /** Welcome (location granted, GPS on) -> phone screen -> number typed -> the server sends a code -> the code screen's intent. */
    private fun openCodeScreen(): Intent {
        // Location granted and GPS on, so the welcome screen's continue leads straight to the
        // phone screen.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val phoneScreen = Robolectric.buildActivity(WelcomeActivity::class.java).setup().use {
            it.get().findViewById<View>(R.id.btn_continue).performClick()
            // The first intent started after the click is taken as the phone screen; the next line
            // checks it.
            untilFound("the phone screen") { shadowOf(app).nextStartedActivity }
        }
        assertEquals(EnterPhoneActivity::class.java.name, phoneScreen.component?.className)
        Robolectric.buildActivity(EnterPhoneActivity::class.java, phoneScreen).setup().use {
            val next = it.get().findViewById<TextView>(R.id.btn_next)
            // Typed after the country's "+7" that the phone kit puts in the field.
            it.get().findViewById<EditText>(R.id.etPhone).append("9161234567")
            // The field formats the "+7" prefix plus the ten typed digits as "+7 916 123-45-67".
            assertEquals("+7 916 123-45-67", it.get().findViewById<TextView>(R.id.etPhone).text.toString())
            assertTrue(next.isEnabled)
            next.performClick()
            val codeScreen = untilFound("the code screen") { shadowOf(app).nextStartedActivity }
            assertEquals(EnterSmsCodeActivity::class.java.name, codeScreen.component?.className)
            // The default 0 makes a missing extra fail the check.
            assertEquals(4, codeScreen.getIntExtra("code_length_extra", 0))
            return codeScreen
        }
    }

    private companion object {
        /**
         * Normalized once so it matches the keys of the server's codes map.
         */
        val PHONE = GatewayState.normalizePhone("+79161234567")
    }
}
