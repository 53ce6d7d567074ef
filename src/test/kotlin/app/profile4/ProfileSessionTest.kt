/*
 * Each test starts the gateway stub server, creates a StubUser for a fixed phone, stores its
 * tokens through SessionManager and builds a FragmentActivity; the server stops after the test.
 * The tests then drive the profile view model or the delete-account sheet's view model and poll
 * the stored refresh token, the activity's finishing state or the UI state. Account deletion is
 * checked on the server side as well: a profile call with the user's token answers 401 after
 * deletion and 200 after a wrong code. One test stops the server to see a profile load end as
 * Result2.Error.
 */
package app.profile4

import android.app.Application
import androidx.compose.ui.text.input.TextFieldValue
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.auth2.SessionManager
import app.deeplink2.IconPicker
import app.deleteaccount.AccountDeletionViewModel
import app.deleteaccount.DeleteAccountEvent
import app.profile.routing.ProfileRouter
import app.result2.Result2
import core.subscription.UserPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.data_profile.api.entity.ProfileRepository
import ru.altavan.feature_profile.impl.delete_account_sheet.view.DeleteAccountBottomSheet
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser
import testsupport.until
import kotlinx.coroutines.async
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The profile's session jobs as the app joins them from its start (App's Koin graph, the screens
 * ProfileRouter opens, the session services of AppGatewayModule) against the stand-in gateway:
 * signing out ends the session; deleting the account ends it and restarts the app at its entry screen.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileSessionTest {

    /**
     * Installed once per class, the handler prints any uncaught error to stderr instead of letting
     * it propagate.
     */
    companion object {
        /** Crashlytics ends the process on an uncaught error unless a handler stands behind its own. */
        @JvmStatic
        @BeforeClass
        fun keepProcess() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: ${e.stackTraceToString()}") }
    }

    private val phone = "+79005551144"
    private lateinit var base: String
    private lateinit var user: StubUser
    private lateinit var activity: FragmentActivity

    @Before
    fun signIn() {
        System.setProperty(GatewayStubServer.PORT_PROPERTY, "0")
        // start() returns the base URL that the StubUser sends its calls to.
        base = GatewayStubServer.start()
        user = StubUser(base, phone)
        // Stored off the main thread, which the session services may post to while it runs.
        val saved = CoroutineScope(Dispatchers.IO).async { GlobalContext.get().get<SessionManager>().saveTokens(user.token, user.refreshToken) }
        // The activity is built only after saving has completed, so the screens start with the
        // session already stored.
        until("the session") { saved.isCompleted }
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun stop() = GatewayStubServer.stop()

    /**
     * runBlocking lets this suspend read be used inside until's predicate and in assertions.
     */
    private fun token() = runBlocking { GlobalContext.get().get<UserPreferences>().getRefreshToken() }

    /** The session is gone and the app's entry screen was started anew. */
    private fun assertRestartedSignedOut() {
        // Deletion must both clear the refresh token and finish the current activity.
        until("the session to end") { token().isEmpty() && activity.isFinishing }
        // The next activity started from the application must have the class name that
        // IconPicker.getTitle() returns.
        val started = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals(GlobalContext.get().get<IconPicker>().getTitle(), started.component?.className)
    }

    private inline fun <reified T : androidx.fragment.app.Fragment> shown(): T {
        // Waits until a resumed fragment of type T exists; single() then throws if more than one
        // of that type is attached.
        until("${T::class.simpleName}") { activity.supportFragmentManager.fragments.any { it is T && it.isResumed } }
        return activity.supportFragmentManager.fragments.filterIsInstance<T>().single()
    }

    @Test
    fun signingOutFromTheProfileEndsTheSession() {
        val viewModel = GlobalContext.get().get<ProfileViewModel>()
        viewModel.onEvent(ProfileEvent.FetchData)
        // FetchData loads asynchronously, so the state must reach CONTENT before the blocks are
        // read.
        until("the profile's data") { viewModel.uiState.value.status == ProfileState.LoadStatus.CONTENT }
        // Exactly one personal-info block must exist, and it must carry the signed-in phone.
        assertEquals(phone, viewModel.uiState.value.profileBlocks.filterIsInstance<ProfileItem.PersonalInfo>().single().phone)

        viewModel.onEvent(ProfileEvent.LogoutConfirmed)

        // The session services (PaymentFlow) wipe the stored session.
        until("the session to end") { token().isEmpty() }
    }

    @Test
    fun deletingTheAccountWithTheLastDigitsOfThePhoneRemovesItAndEndsTheSession() {
        val sheet = openDeleteSheet()
        // The code entered is the phone's last four digits, 1144, sent through the same events as
        // typing and submitting.
        sheet.handleEvent(DeleteAccountEvent.OnCodeChanged(TextFieldValue("1144")))
        sheet.handleEvent(DeleteAccountEvent.OnSubmit)

        assertRestartedSignedOut()
        // After deletion the server refuses the old token.
        assertEquals("the stand-in no longer knows the user", 401, user.call("GET", "api/v1/profile").statusCode())
    }

    @Test
    fun aWrongCodeKeepsTheAccountAndTheSession() {
        val sheet = openDeleteSheet()
        sheet.handleEvent(DeleteAccountEvent.OnCodeChanged(TextFieldValue("0000")))
        sheet.handleEvent(DeleteAccountEvent.OnSubmit)

        // A wrong code sets the error, empties the field, leaves the stored token unchanged and
        // keeps the account, which still answers 200.
        until("the error") { sheet.uiState.value.isError }
        assertEquals("", sheet.uiState.value.code.text)
        assertEquals(user.token, token())
        assertEquals(200, user.call("GET", "api/v1/profile").statusCode())
    }

    @Test
    fun aProfileLoadWithTheGatewayUnreachableEndsAsAnError() {
        // The URL property is read before stop() and set again after it, so the repository is
        // given the same address with no server behind it.
        val url = System.getProperty(GatewayStubServer.URL_PROPERTY)
        GatewayStubServer.stop()
        System.setProperty(GatewayStubServer.URL_PROPERTY, url)
        val result = runBlocking { GlobalContext.get().get<ProfileRepository>().getProfile(forceUpdate = true) }
        assertTrue(result.toString(), result is Result2.Error)
    }

    /** The profile screen opens the sheet through ProfileRouter. */
    private fun openDeleteSheet(): AccountDeletionViewModel {
        // The view model is taken from the shown sheet, so the events reach the instance bound to
        // that sheet.
        GlobalContext.get().get<ProfileRouter>().showDeleteAccountSheet(activity.supportFragmentManager)
        return shown<DeleteAccountBottomSheet>().getViewModel<AccountDeletionViewModel>()
    }
}
