package ru.altavan.app.ui.main.fullRegistration

import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.app.R
import ru.altavan.app.data.token.TokenManager
import ru.altavan.app.ui.main.documentsCapture.DocumentsCaptureActivity
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until

/**
 * Job: the registration chat. A new account is greeted and asked its age; the age answer brings the terms, whose
 * acceptance goes to the server; the e-mail typed is saved at the server, and the chat asks for the passport photos,
 * whose camera button opens document capture.
 */
@RunWith(RobolectricTestRunner::class)
class FullRegistrationChatTest {

    private val phone = "+79165550131"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun ageTermsAndEmailSteps() {
        // The older screens take the session's refresh token from the app's token store, as the code screen leaves it,
        // and hold its token, as a signed-in app does: the chat's first two requests (profile and cards) go out at once.
        GlobalContext.get().get<TokenManager>().setUserRefreshToken(signedIn.user.refreshToken)
        runBlocking { GlobalContext.get().get<TokenManager>().getUserToken() }
        val chat = Robolectric.buildActivity(FullRegistrationActivity::class.java).setup().get()
        val messages = { (chat.findViewById<RecyclerView>(R.id.chatList).adapter as ChatAdapter).currentList }
        val action = chat.findViewById<Button>(R.id.chatActionButton)
        val state = GatewayStubServer.state

        until("the age question", { messages() }) { action.isShown && action.text.toString() == chat.getString(R.string.order_end_button_primary_restricted_zone) }
        assertEquals(chat.getString(R.string.registration_chat_incoming_age_confirmation_message), messages().last().message.toString())
        action.performClick()

        until("the terms", { messages() }) { action.isShown && action.text.toString() == chat.getString(R.string.registration_chat_outgoing_term_of_use_confirm_message) }
        assertEquals(MessageDirection.Outgoing, messages()[3].direction)
        action.performClick()

        val input = chat.findViewById<LinearLayout>(R.id.chatMessageInputView)
        until("the e-mail question", { messages() }) { input.isShown }
        synchronized(state) { assertTrue(state.account(phone).agreedTermsOfUse) }
        chat.findViewById<EditText>(R.id.messageInputField).setText("rider@example.com")
        chat.findViewById<ImageButton>(R.id.messageSendButton).performClick()

        val takePhoto = chat.findViewById<ImageButton>(R.id.takePhotoButton)
        until("the documents step", { messages() }) { takePhoto.isShown }
        synchronized(state) { assertEquals("rider@example.com", state.account(phone).email) }
        assertTrue(messages().any { it.direction == MessageDirection.Outgoing && it.message == "rider@example.com" })
        assertEquals(chat.getString(R.string.registration_chat_incoming_documents_submission_instruction_message), messages().last().message.toString())
        takePhoto.performClick()
        assertEquals(DocumentsCaptureActivity::class.java.name, shadowOf(chat).nextStartedActivity.component?.className)
    }
}
