/*
 * Runs a chat-style registration screen: the presenter pushes message lists and ChatState values
 * into this activity. The activity shows the messages in a RecyclerView and, for each state, sets
 * which shared controls are visible and what their click handlers do. User actions go back to the
 * presenter in two ways: directly from buttons and the message field, or after a trip through
 * camera capture, the system image picker or the storage permission prompt. Those trips end in
 * onActivityResult, keyed by the companion's request codes. There each image is decoded, passed to
 * EncodeImageUtil and handed to the matching presenter method.
 */
package ru.altavan.app.ui.main.fullRegistration

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

import ru.altavan.app.R
import ru.altavan.app.data.api.model.ChatState
import ru.altavan.app.data.repository.AnalyticServiceProvider
import ru.altavan.app.ui.base.BaseActivity
import ru.altavan.app.ui.main.documentsCapture.DocumentsCaptureActivity
import ru.altavan.app.ui.main.map.MapActivity
import ru.altavan.app.ui.main.wallet.card_binding.CardBindingActivity
import ru.altavan.app.utils.EncodeImageUtil

/**
 * Acts as the FullRegistrationView for FullRegistrationPresenter. The presenter calls
 * updateChatMessages and updateChatState, and every tap, text edit and activity result here
 * becomes a presenter call. Apart from view visibility and the click listeners currently attached,
 * the activity keeps no registration state of its own.
 */
class FullRegistrationActivity : BaseActivity(), FullRegistrationView {

    /**
     * Moxy fills this field through the annotation. This class reads it only from listeners and
     * callbacks, never directly during setup in onCreate.
     */
    @InjectPresenter
    lateinit var presenter: FullRegistrationPresenter

    /**
     * Moxy calls this factory to build the presenter injected above. The presenter therefore
     * receives the object returned by AnalyticServiceProvider.getInstance instead of being built
     * with no arguments.
     */
    @ProvidePresenter
    fun providePresenter() = FullRegistrationPresenter(AnalyticServiceProvider.getInstance())


    /**
     * Builds the parts of the screen that never change with state: the layout, the toolbar with
     * its up arrow, the chat list adapter and the message field listener. Everything that depends
     * on state is left to updateChatState, which assumes the views and the ChatAdapter created
     * here already exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_registration)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The ChatAdapter is installed only here. updateChatMessages and updateChatState both
        // fetch it back by casting chatList.adapter, so setting another adapter type on this list
        // would make those casts throw ClassCastException.
        val chatList = findViewById<RecyclerView>(R.id.chatList)
        chatList.setAdapter(ChatAdapter())
        val chatMessageInputView = findViewById<LinearLayout>(R.id.chatMessageInputView)
        val messageInputField = chatMessageInputView.findViewById<EditText>(R.id.messageInputField)
        // Only afterTextChanged does any work; the other two callbacks exist because the
        // TextWatcher interface requires them, and they stay empty.
        messageInputField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(
                s: Editable,
            ) {
                // Sends the whole current text after each edit rather than only the change. For
                // example, typing a then b sends "a" and then "ab". The email send button later
                // calls onSendEmailClick with no argument, so the presenter relies on the copy it
                // received here.
                presenter.onMessageTextChanged(s.toString())
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
            }
        })
    }

    /**
     * Passes the presenter's list unchanged to ChatAdapter.submitList. The adapter is looked up by
     * id and cast on every call instead of being kept in a field.
     */
    override fun updateChatMessages(chatMessages: List<ChatMessage>) {
        (findViewById<RecyclerView>(R.id.chatList).adapter as ChatAdapter).submitList(chatMessages)
    }

    /**
     * Maps each ChatState to one arrangement of the shared controls: the action container, the
     * loading view, the message input row, the camera and gallery buttons, the action button and
     * the skip button. Views keep their visibility and listeners between calls. For that reason
     * every branch sets the visibility of each of these controls and rebinds the listeners it
     * needs, replacing any left over from the previous state. The adapter's scrollToEnd runs after
     * whichever branch matched.
     */
    override fun updateChatState(chatState: ChatState) {
            // Computed once so the loading view can be cleared before the when. Example: Waiting
            // with isLoading true shows the loading view, Waiting with isLoading false hides it,
            // and AgeConfirmation hides it in the line below. A state that no branch matches
            // therefore only loses the loading view.
            val isWaiting = chatState is ChatState.Waiting
            if (!isWaiting) {
                findViewById<LinearLayout>(R.id.loadingView).isVisible = false
            }
            when {
                isWaiting -> {
                    findViewById<ConstraintLayout>(R.id.chatActionViewsContainer).isVisible = true
                    // The cast cannot fail, because this branch is reached only when isWaiting is
                    // true. Kotlin does not smart-cast through the stored boolean, hence the
                    // explicit cast.
                    findViewById<LinearLayout>(R.id.loadingView).isVisible = (chatState as ChatState.Waiting).isLoading
                    findViewById<LinearLayout>(R.id.chatMessageInputView).isVisible = false
                    findViewById<ImageButton>(R.id.takePhotoButton).isVisible = false
                    findViewById<ImageButton>(R.id.pickFromGalleryButton).isVisible = false
                    findViewById<Button>(R.id.chatActionButton).isVisible = false
                    findViewById<Button>(R.id.chatSkipCardAttach).isVisible = false

                }
                // Age confirmation offers a single action button, whose listener reports the
                // confirmation to the presenter. The message row and both photo buttons stay
                // hidden.
                chatState is ChatState.AgeConfirmation -> {
                    findViewById<ConstraintLayout>(R.id.chatActionViewsContainer).isVisible = true
                    findViewById<LinearLayout>(R.id.chatMessageInputView).isVisible = false
                    findViewById<ImageButton>(R.id.takePhotoButton).isVisible = false
                    findViewById<ImageButton>(R.id.pickFromGalleryButton).isVisible = false
                    findViewById<Button>(R.id.chatActionButton).apply {
                        isVisible = true
                        text = context.getString(R.string.order_end_button_primary_restricted_zone)
                        setOnClickListener { presenter.onAgeConfirmed() }
                    }
                    findViewById<Button>(R.id.chatSkipCardAttach).isVisible = false
                }
                // Same arrangement as age confirmation, but the button shows the terms-of-use
                // label and reports acceptance through onTermOfUseAcceptClick.
                chatState is ChatState.TermOfUseConfirmation -> {
                    findViewById<ImageButton>(R.id.takePhotoButton).isVisible = false
                    findViewById<ImageButton>(R.id.pickFromGalleryButton).isVisible = false
                    findViewById<ConstraintLayout>(R.id.chatActionViewsContainer).isVisible = true
                    findViewById<LinearLayout>(R.id.chatMessageInputView).isVisible = false
                    findViewById<Button>(R.id.chatActionButton).apply {
                            isVisible = true
                            text = context.getString(R.string.registration_chat_outgoing_term_of_use_confirm_message)
                            setOnClickListener { presenter.onTermOfUseAcceptClick() }
                        }
                    findViewById<Button>(R.id.chatSkipCardAttach).isVisible = false

                }
                // Email entry is the only state that shows the message input row. The action and
                // skip buttons are hidden, so the send button inside the row is the only way to
                // move forward.
                chatState is ChatState.EmailSubmission -> {
                    findViewById<ImageButton>(R.id.takePhotoButton).isVisible = false
                    findViewById<ImageButton>(R.id.pickFromGalleryButton).isVisible = false
                    findViewById<ConstraintLayout>(R.id.chatActionViewsContainer).isVisible = true
                    findViewById<LinearLayout>(R.id.chatMessageInputView).apply {
                        isVisible = true
                        // This findViewById runs on the input row, the innermost receiver of
                        // apply, so it searches only inside chatMessageInputView for the send
                        // button.
                        findViewById<ImageButton>(R.id.messageSendButton).setOnClickListener {
                            // Closes the soft keyboard using the tapped view's window token, then
                            // asks the presenter to send. The email text is not read here; the
                            // presenter already has it from onMessageTextChanged.
                            val imm = it.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.hideSoftInputFromWindow(it.windowToken, 0)
                            presenter.onSendEmailClick()
                        }
                    }
                    findViewById<Button>(R.id.chatActionButton).isVisible = false
                    findViewById<Button>(R.id.chatSkipCardAttach).isVisible = false
                }
                // First passport submission. When resendAfterError is set, a retry button replaces
                // the camera and gallery buttons. Otherwise the user can capture both pages with
                // the camera, or pick them from the gallery one after the other.
                chatState is ChatState.DocumentSubmission -> {
                    findViewById<ConstraintLayout>(R.id.chatActionViewsContainer).isVisible = true
                    findViewById<LinearLayout>(R.id.chatMessageInputView).isVisible = false
                    when {
                        // The enclosing is-check smart-casts chatState to DocumentSubmission,
                        // which is why resendAfterError can be read here without a cast.
                        chatState.resendAfterError -> {
                            findViewById<ImageButton>(R.id.takePhotoButton).isVisible = false
                            findViewById<ImageButton>(R.id.pickFromGalleryButton).isVisible = false
                            findViewById<Button>(R.id.chatActionButton).apply {
                                isVisible = true
                                text = context.getString(R.string.common_retry)
                                setOnClickListener {
                                    presenter.onDocumentsPhotosResend()
                                }
                            }
                        }
                        else -> {
                            // Hides the retry button shown in the error case, so its resend
                            // listener cannot be reached while new photos are being chosen.
                            findViewById<Button>(R.id.chatActionButton).isVisible = false
                            findViewById<ImageButton>(R.id.takePhotoButton).apply {
                                isVisible = true
                                setOnClickListener {
                                    // Starts DocumentsCaptureActivity with no requested-page extra
                                    // under REQUEST_CODE_1_SIDE_PHOTO. onActivityResult reads both
                                    // passport page URIs back from that single result.
                                    startActivityForResult<DocumentsCaptureActivity>(REQUEST_CODE_1_SIDE_PHOTO)
                                }
                            }
                            findViewById<ImageButton>(R.id.pickFromGalleryButton).apply {
                                isVisible = true
                                setOnClickListener {
                                    // Gallery access needs READ_EXTERNAL_STORAGE. Without it, the
                                    // tap shows either a rationale dialog or the system prompt,
                                    // and the picker does not open. With it,
                                    // showAttachPassportMainPageDialog starts the two-step
                                    // page-picking chain.
                                    if (ContextCompat.checkSelfPermission(
                                            this@FullRegistrationActivity,
                                            Manifest.permission.READ_EXTERNAL_STORAGE
                                        )
                                        != PackageManager.PERMISSION_GRANTED
                                    ) {
                                        // Following the Android rules for this call, it is true
                                        // after the user has denied the permission before. The
                                        // rationale dialog then requests the permission again only
                                        // if the user taps Allow.
                                        if (ActivityCompat.shouldShowRequestPermissionRationale(
                                                this@FullRegistrationActivity,
                                                Manifest.permission.READ_EXTERNAL_STORAGE
                                            )
                                        ) {
                                            // The positive button requests the permission. The
                                            // negative button has no listener, so it only closes
                                            // the dialog.
                                            val builder: AlertDialog.Builder =
                                                AlertDialog.Builder(this@FullRegistrationActivity)
                                            builder
                                                .setMessage(R.string.external_storage_permission_rationale)
                                                .setPositiveButton(R.string.common_allow) { _, _ ->
                                                    ActivityCompat.requestPermissions(
                                                        this@FullRegistrationActivity,
                                                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                                                        PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE
                                                    )
                                                }
                                                .setNegativeButton(android.R.string.cancel, null)
                                                .show()
                                        } else {
                                            ActivityCompat.requestPermissions(
                                                this@FullRegistrationActivity,
                                                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                                                PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE
                                            )
                                        }
                                    } else {
                                        // Example of the chain: this dialog picks the main page
                                        // under code 4. The code 4 result handler then opens the
                                        // registration-page dialog under code 5, so the two pages
                                        // reach the presenter as two separate calls.
                                        showAttachPassportMainPageDialog()
                                    }
                                }
                            }
                        }
                    }
                    findViewById<Button>(R.id.chatSkipCardAttach).isVisible = false
                }
                // Selfie submission has the same shape as document submission. The difference is
                // that the camera asks DocumentsCaptureActivity for the selfie page only, and the
                // gallery uses the selfie dialog and the selfie request codes.
                chatState is ChatState.SelfieSubmission -> {
                    findViewById<ConstraintLayout>(R.id.chatActionViewsContainer).isVisible = true
                    findViewById<ImageButton>(R.id.takePhotoButton).isVisible = false
                    findViewById<ImageButton>(R.id.pickFromGalleryButton).isVisible = false
                    findViewById<LinearLayout>(R.id.chatMessageInputView).isVisible = false
                    when {
                        chatState.resendAfterError -> {
                            findViewById<Button>(R.id.chatActionButton).apply {
                                isVisible = true
                                text = context.getString(R.string.common_retry)
                                setOnClickListener {
                                    presenter.onSelfieResend()
                                }
                            }
                        }
                        else -> {
                            findViewById<Button>(R.id.chatActionButton).isVisible = false
                            with(findViewById<ImageButton>(R.id.takePhotoButton)) {
                                isVisible = true
                                setOnClickListener {
                                    // The requested-page extra is selfie. For
                                    // REQUEST_CODE_SELFIE_PHOTO, onActivityResult reads the selfie
                                    // string extra from the result.
                                    startActivityForResult(
                                        Intent(this@FullRegistrationActivity, DocumentsCaptureActivity::class.java)
                                            .putExtra(
                                                "extra_key_requested_page",
                                                "selfie"
                                            ),
                                        REQUEST_CODE_SELFIE_PHOTO
                                    )
                                }
                            }
                            with(findViewById<ImageButton>(R.id.pickFromGalleryButton)) {
                                isVisible = true
                                setOnClickListener {
                                    // Same storage-permission handling as the document-submission
                                    // gallery button. Only the granted branch differs: it opens
                                    // the selfie dialog.
                                    if (ContextCompat.checkSelfPermission(
                                            this@FullRegistrationActivity,
                                            Manifest.permission.READ_EXTERNAL_STORAGE
                                        )
                                        != PackageManager.PERMISSION_GRANTED
                                    ) {
                                        if (ActivityCompat.shouldShowRequestPermissionRationale(
                                                this@FullRegistrationActivity,
                                                Manifest.permission.READ_EXTERNAL_STORAGE
                                            )
                                        ) {
                                            val builder: AlertDialog.Builder =
                                                AlertDialog.Builder(this@FullRegistrationActivity)
                                            builder
                                                .setMessage(R.string.external_storage_permission_rationale)
                                                .setPositiveButton(R.string.common_allow) { _, _ ->
                                                    ActivityCompat.requestPermissions(
                                                        this@FullRegistrationActivity,
                                                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                                                        PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE
                                                    )
                                                }
                                                .setNegativeButton(android.R.string.cancel, null)
                                                .show()
                                        } else {
                                            ActivityCompat.requestPermissions(
                                                this@FullRegistrationActivity,
                                                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                                                PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE
                                            )
                                        }
                                    } else {
                                        // Opens a confirmation dialog whose OK button launches the
                                        // image chooser under REQUEST_CODE_SELFIE_CHOOSE_PHOTO.
                                        // That result reaches onSelfiePicked, just as a camera
                                        // selfie does.
                                        showAttachSelfiePhotoDialog()
                                    }
                                }
                            }
                        }
                    }
                    findViewById<Button>(R.id.chatSkipCardAttach).isVisible = false
                }
                // The only state that shows the skip button. The action button first notifies the
                // presenter, then opens CardBindingActivity with binding_source_type set to ride
                // as an extra. This activity is not finished, so returning from card binding comes
                // back to the chat.
                chatState is ChatState.CardAttaching -> {
                    findViewById<ImageButton>(R.id.takePhotoButton).isVisible = false
                    findViewById<ImageButton>(R.id.pickFromGalleryButton).isVisible = false
                    findViewById<ConstraintLayout>(R.id.chatActionViewsContainer).isVisible = true
                    findViewById<LinearLayout>(R.id.chatMessageInputView).isVisible = false
                    findViewById<Button>(R.id.chatActionButton).apply {
                            isVisible = true
                            text = context.getString(R.string.common_attach)
                            setOnClickListener {
                                presenter.onAttachCardClick()
                                startActivity<CardBindingActivity>(
                                    "binding_source_type" to "ride"
                                )
                            }
                        }
                    // The skip listener is set only here. In every other state the button is
                    // hidden, so this listener cannot fire there.
                    findViewById<Button>(R.id.chatSkipCardAttach).apply {
                        isVisible = true
                        setOnClickListener {
                            presenter.onSkipCardAttachClick()
                        }
                    }
                }
                // The action button opens MapActivity without calling finish, unlike the finished
                // and declined states. This activity therefore stays on the back stack while
                // verification is pending.
                chatState is ChatState.WaitingForVerification -> {
                    findViewById<ImageButton>(R.id.takePhotoButton).isVisible = false
                    findViewById<ImageButton>(R.id.pickFromGalleryButton).isVisible = false
                    findViewById<ConstraintLayout>(R.id.chatActionViewsContainer).isVisible = true
                    findViewById<LinearLayout>(R.id.chatMessageInputView).isVisible = false
                    findViewById<Button>(R.id.chatActionButton).apply {
                            isVisible = true
                            text = context.getString(R.string.order_start_help_go)
                            setOnClickListener {
                                startActivity<MapActivity>()
                            }
                        }
                    findViewById<Button>(R.id.chatSkipCardAttach).isVisible = false
                }
                // Resubmission of the main passport page only. Unlike the first submission, the
                // gallery path skips the confirmation dialog and opens the chooser directly. Both
                // the camera result and the gallery result end in onPassportMainPageReselected.
                chatState is ChatState.PassportMainPageResubmission -> {
                    findViewById<ConstraintLayout>(R.id.chatActionViewsContainer).isVisible = true
                    findViewById<ImageButton>(R.id.takePhotoButton).isVisible = false
                    findViewById<ImageButton>(R.id.pickFromGalleryButton).isVisible = false
                    findViewById<LinearLayout>(R.id.chatMessageInputView).isVisible = false
                    when {
                        // In the error case, the only visible control is a retry button wired to
                        // onPassportMainPageResend.
                        chatState.resendAfterError -> {
                            findViewById<Button>(R.id.chatActionButton).apply {
                                isVisible = true
                                text = context.getString(R.string.common_retry)
                                setOnClickListener {
                                    presenter.onPassportMainPageResend()
                                }
                            }
                        }
                        else -> {
                            findViewById<Button>(R.id.chatActionButton).isVisible = false
                            with(findViewById<ImageButton>(R.id.takePhotoButton)) {
                                isVisible = true
                                setOnClickListener {
                                    // Requests passport_main_page from the capture screen. Under
                                    // REQUEST_CODE_1_SIDE_PHOTO_RESUBMISSION, onActivityResult
                                    // reads only that one extra.
                                    startActivityForResult(
                                        Intent(this@FullRegistrationActivity, DocumentsCaptureActivity::class.java)
                                            .putExtra(
                                                "extra_key_requested_page",
                                                "passport_main_page"
                                            ),
                                        REQUEST_CODE_1_SIDE_PHOTO_RESUBMISSION
                                    )
                                }
                            }
                            with(findViewById<ImageButton>(R.id.pickFromGalleryButton)) {
                                isVisible = true
                                setOnClickListener {
                                    // Same permission handling as the other gallery buttons. When
                                    // the permission is granted, this state opens the chooser at
                                    // once.
                                    if (ContextCompat.checkSelfPermission(
                                            this@FullRegistrationActivity,
                                            Manifest.permission.READ_EXTERNAL_STORAGE
                                        )
                                        != PackageManager.PERMISSION_GRANTED
                                    ) {
                                        if (ActivityCompat.shouldShowRequestPermissionRationale(
                                                this@FullRegistrationActivity,
                                                Manifest.permission.READ_EXTERNAL_STORAGE
                                            )
                                        ) {
                                            val builder: AlertDialog.Builder =
                                                AlertDialog.Builder(this@FullRegistrationActivity)
                                            builder
                                                .setMessage(R.string.external_storage_permission_rationale)
                                                .setPositiveButton(R.string.common_allow) { _, _ ->
                                                    ActivityCompat.requestPermissions(
                                                        this@FullRegistrationActivity,
                                                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                                                        PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE
                                                    )
                                                }
                                                .setNegativeButton(android.R.string.cancel, null)
                                                .show()
                                        } else {
                                            ActivityCompat.requestPermissions(
                                                this@FullRegistrationActivity,
                                                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                                                PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE
                                            )
                                        }
                                    } else {
                                        val pickPhotoIntent = Intent(Intent.ACTION_GET_CONTENT)
                                        pickPhotoIntent.type = "image/*"
                                        // If no installed app can handle the intent, the tap does
                                        // nothing. This check avoids the ActivityNotFoundException
                                        // that startActivityForResult would throw.
                                        if (pickPhotoIntent.resolveActivity(packageManager) != null) {
                                            startActivityForResult(
                                                Intent.createChooser(
                                                    pickPhotoIntent,
                                                    getString(R.string.passport_main_page_chooser_title)
                                                ),
                                                REQUEST_CODE_1_SIDE_CHOOSE_PHOTO
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                    findViewById<Button>(R.id.chatSkipCardAttach).isVisible = false
                }
                // Mirrors the main-page resubmission for the registration page. The camera
                // requests passport_registration_page under code 3 and the gallery uses code 7;
                // both end in onPassportRegistrationPageReselected, and retry goes through
                // onPassportRegistrationPageResend.
                chatState is ChatState.PassportRegistrationPageResubmission -> {
                    findViewById<ConstraintLayout>(R.id.chatActionViewsContainer).isVisible = true
                    findViewById<ImageButton>(R.id.takePhotoButton).isVisible = false
                    findViewById<ImageButton>(R.id.pickFromGalleryButton).isVisible = false
                    findViewById<LinearLayout>(R.id.chatMessageInputView).isVisible = false
                    when {
                        chatState.resendAfterError -> {
                            findViewById<Button>(R.id.chatActionButton).apply {
                                isVisible = true
                                text = context.getString(R.string.common_retry)
                                setOnClickListener {
                                    presenter.onPassportRegistrationPageResend()
                                }
                            }
                        }
                        else -> {
                            findViewById<Button>(R.id.chatActionButton).isVisible = false
                            with(findViewById<ImageButton>(R.id.takePhotoButton)) {
                                isVisible = true
                                setOnClickListener {
                                    startActivityForResult(
                                        Intent(this@FullRegistrationActivity, DocumentsCaptureActivity::class.java)
                                            .putExtra(
                                                "extra_key_requested_page",
                                                "passport_registration_page"
                                            ),
                                        REQUEST_CODE_2_SIDE_PHOTO_RESUBMISSION
                                    )
                                }
                            }
                            with(findViewById<ImageButton>(R.id.pickFromGalleryButton)) {
                                isVisible = true
                                setOnClickListener {
                                    // Same permission handling; the granted path opens the chooser
                                    // under code 7 with the registration-page title.
                                    if (ContextCompat.checkSelfPermission(
                                            this@FullRegistrationActivity,
                                            Manifest.permission.READ_EXTERNAL_STORAGE
                                        )
                                        != PackageManager.PERMISSION_GRANTED
                                    ) {
                                        if (ActivityCompat.shouldShowRequestPermissionRationale(
                                                this@FullRegistrationActivity,
                                                Manifest.permission.READ_EXTERNAL_STORAGE
                                            )
                                        ) {
                                            val builder: AlertDialog.Builder =
                                                AlertDialog.Builder(this@FullRegistrationActivity)
                                            builder
                                                .setMessage(R.string.external_storage_permission_rationale)
                                                .setPositiveButton(R.string.common_allow) { _, _ ->
                                                    ActivityCompat.requestPermissions(
                                                        this@FullRegistrationActivity,
                                                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                                                        PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE
                                                    )
                                                }
                                                .setNegativeButton(android.R.string.cancel, null)
                                                .show()
                                        } else {
                                            ActivityCompat.requestPermissions(
                                                this@FullRegistrationActivity,
                                                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                                                PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE
                                            )
                                        }
                                    } else {
                                        val pickPhotoIntent = Intent(Intent.ACTION_GET_CONTENT)
                                        pickPhotoIntent.type = "image/*"
                                        if (pickPhotoIntent.resolveActivity(packageManager) != null) {
                                            startActivityForResult(
                                                Intent.createChooser(
                                                    pickPhotoIntent,
                                                    getString(R.string.passport_registration_page_chooser_title)
                                                ),
                                                REQUEST_CODE_2_SIDE_CHOOSE_PHOTO
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                    findViewById<Button>(R.id.chatSkipCardAttach).isVisible = false
                }
                // Selfie resubmission. Retry calls onSelfieResubmissionResend, the camera requests
                // the selfie page under code 11, and the gallery opens the chooser directly under
                // code 10. Both results go to onSelfieReselected rather than onSelfiePicked.
                chatState is ChatState.SelfieResubmission -> {
                    findViewById<ConstraintLayout>(R.id.chatActionViewsContainer).isVisible = true
                    findViewById<LinearLayout>(R.id.chatMessageInputView).isVisible = false
                    findViewById<ImageButton>(R.id.takePhotoButton).isVisible = false
                    findViewById<ImageButton>(R.id.pickFromGalleryButton).isVisible = false
                    when {
                        chatState.resendAfterError -> {
                            findViewById<Button>(R.id.chatActionButton).apply {
                                isVisible = true
                                text = context.getString(R.string.common_retry)
                                setOnClickListener {
                                    presenter.onSelfieResubmissionResend()
                                }
                            }
                        }
                        else -> {
                            findViewById<Button>(R.id.chatActionButton).isVisible = false
                            with(findViewById<ImageButton>(R.id.takePhotoButton)) {
                                isVisible = true
                                setOnClickListener {
                                    startActivityForResult(
                                        Intent(this@FullRegistrationActivity, DocumentsCaptureActivity::class.java)
                                            .putExtra(
                                                "extra_key_requested_page",
                                                "selfie"
                                            ),
                                        REQUEST_CODE_SELFIE_RESUBMISSION_PHOTO
                                    )
                                }
                            }
                            with(findViewById<ImageButton>(R.id.pickFromGalleryButton)) {
                                isVisible = true
                                setOnClickListener {
                                    // Same permission handling; the granted path opens the chooser
                                    // under code 10 with the selfie title.
                                    if (ContextCompat.checkSelfPermission(
                                            this@FullRegistrationActivity,
                                            Manifest.permission.READ_EXTERNAL_STORAGE
                                        )
                                        != PackageManager.PERMISSION_GRANTED
                                    ) {
                                        if (ActivityCompat.shouldShowRequestPermissionRationale(
                                                this@FullRegistrationActivity,
                                                Manifest.permission.READ_EXTERNAL_STORAGE
                                            )
                                        ) {
                                            val builder: AlertDialog.Builder =
                                                AlertDialog.Builder(this@FullRegistrationActivity)
                                            builder
                                                .setMessage(R.string.external_storage_permission_rationale)
                                                .setPositiveButton(R.string.common_allow) { _, _ ->
                                                    ActivityCompat.requestPermissions(
                                                        this@FullRegistrationActivity,
                                                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                                                        PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE
                                                    )
                                                }
                                                .setNegativeButton(android.R.string.cancel, null)
                                                .show()
                                        } else {
                                            ActivityCompat.requestPermissions(
                                                this@FullRegistrationActivity,
                                                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                                                PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE
                                            )
                                        }
                                    } else {
                                        val pickPhotoIntent = Intent(Intent.ACTION_GET_CONTENT)
                                        pickPhotoIntent.type = "image/*"
                                        if (pickPhotoIntent.resolveActivity(packageManager) != null) {
                                            startActivityForResult(
                                                Intent.createChooser(
                                                    pickPhotoIntent,
                                                    getString(R.string.selfie_chooser_title)
                                                ),
                                                REQUEST_CODE_SELFIE_RESUBMISSION_CHOOSE_PHOTO
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                    findViewById<Button>(R.id.chatSkipCardAttach).isVisible = false
                }
                // Both end states open MapActivity and then call finish, so pressing back on the
                // map does not return to the registration chat. The two states differ only in the
                // button label.
                chatState is ChatState.RegistrationFinished -> {
                    findViewById<ImageButton>(R.id.takePhotoButton).isVisible = false
                    findViewById<ImageButton>(R.id.pickFromGalleryButton).isVisible = false
                    findViewById<ConstraintLayout>(R.id.chatActionViewsContainer).isVisible = true
                    findViewById<LinearLayout>(R.id.chatMessageInputView).isVisible = false
                    findViewById<Button>(R.id.chatActionButton).apply {
                            isVisible = true
                            text = context.getString(R.string.order_start_help_go)
                            setOnClickListener {
                                startActivity<MapActivity>()
                                finish()
                            }
                        }
                    findViewById<Button>(R.id.chatSkipCardAttach).isVisible = false
                }
                // Same behaviour as RegistrationFinished, apart from the button text.
                chatState is ChatState.RegistrationDeclined -> {
                    findViewById<ImageButton>(R.id.takePhotoButton).isVisible = false
                    findViewById<ImageButton>(R.id.pickFromGalleryButton).isVisible = false
                    findViewById<ConstraintLayout>(R.id.chatActionViewsContainer).isVisible = true
                    findViewById<LinearLayout>(R.id.chatMessageInputView).isVisible = false
                    findViewById<Button>(R.id.chatActionButton).apply {
                            isVisible = true
                            text = context.getString(R.string.registration_chat_find_bicycle_button_label)
                            setOnClickListener {
                                startActivity<MapActivity>()
                                finish()
                            }
                        }
                    findViewById<Button>(R.id.chatSkipCardAttach).isVisible = false
                }
            }
            (findViewById<RecyclerView>(R.id.chatList).adapter as ChatAdapter).scrollToEnd()
        }

    /**
     * Receives the result of the storage prompt raised by any gallery button. After a grant,
     * nothing reopens the picker, so the next tap on the gallery button finds the permission
     * granted and continues. After a denial, the next tap shows the rationale or the prompt again.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        // Storage permission results are consumed here without further action
        if (requestCode != PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE) {
            // Any other request code goes to the base class, so other permission requests keep
            // their default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Confirmation step before the first gallery pick of the main page. OK opens an image chooser
     * under REQUEST_CODE_MAIN_PAGE_CHOOSE_PHOTO; dismissing the dialog ends the chain with nothing
     * sent. The listener's dialog and button arguments are unused.
     */
    private fun showAttachPassportMainPageDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.passport_main_page_chooser_title)
            .setPositiveButton(android.R.string.ok) { di, i ->
                val pickPhotoIntent = Intent(Intent.ACTION_GET_CONTENT)
                pickPhotoIntent.type = "image/*"
                if (pickPhotoIntent.resolveActivity(packageManager) != null) {
                    startActivityForResult(
                        Intent.createChooser(
                            pickPhotoIntent,
                            getString(R.string.passport_main_page_chooser_title)
                        ),
                        REQUEST_CODE_MAIN_PAGE_CHOOSE_PHOTO
                    )
                }
            }
            .show()
    }

    /**
     * Second step of the gallery chain, opened only from the code 4 result handler. OK picks the
     * registration page under REQUEST_CODE_REGISTRATION_PAGE_CHOOSE_PHOTO. If the user dismisses
     * it, the presenter has the main page but receives no registration page.
     */
    private fun showAttachPassportRegistrationPhotoDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.passport_registration_page_chooser_title)
            .setPositiveButton(android.R.string.ok) { di, i ->
                val pickPhotoIntent = Intent(Intent.ACTION_GET_CONTENT)
                pickPhotoIntent.type = "image/*"
                if (pickPhotoIntent.resolveActivity(packageManager) != null) {
                    startActivityForResult(
                        Intent.createChooser(
                            pickPhotoIntent,
                            getString(R.string.passport_registration_page_chooser_title)
                        ),
                        REQUEST_CODE_REGISTRATION_PAGE_CHOOSE_PHOTO
                    )
                }
            }
            .show()
    }

    /**
     * Selfie counterpart of the two dialogs above, used only for the first selfie submission. Its
     * chooser result arrives under REQUEST_CODE_SELFIE_CHOOSE_PHOTO.
     */
    private fun showAttachSelfiePhotoDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.selfie_chooser_title)
            .setPositiveButton(android.R.string.ok) { di, i ->
                val pickPhotoIntent = Intent(Intent.ACTION_GET_CONTENT)
                pickPhotoIntent.type = "image/*"
                if (pickPhotoIntent.resolveActivity(packageManager) != null) {
                    startActivityForResult(
                        Intent.createChooser(
                            pickPhotoIntent,
                            getString(R.string.selfie_chooser_title)
                        ),
                        REQUEST_CODE_SELFIE_CHOOSE_PHOTO
                    )
                }
            }
            .show()
    }

    /**
     * Turns each successful capture or pick into a presenter call. Camera results from
     * DocumentsCaptureActivity carry page URIs as string extras named after the page; gallery
     * results carry the picked Uri in data. Each image is opened through the content resolver,
     * decoded with BitmapFactory on the calling thread, passed through EncodeImageUtil.encodeImage
     * and sent along with its Uri. Results that are not RESULT_OK, and unknown request codes, go
     * to the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // A first-submission capture returns both pages at once. Both extras are read and
                // decoded before a single onDocumentsPhotosTaken call delivers the pair.
                REQUEST_CODE_1_SIDE_PHOTO -> {
                    val mainPageUri = data!!.getStringExtra("passport_main_page")
                    val registrationPageUri = data.getStringExtra("passport_registration_page")
                    // use closes the stream after decoding, even if decoding throws.
                    // BitmapFactory.decodeStream returns null when the data is not a decodable
                    // image, and that result is passed on as is.
                    val mainPageImage = EncodeImageUtil.encodeImage(
                        contentResolver.openInputStream(
                            Uri.parse(mainPageUri)
                        ).use { BitmapFactory.decodeStream(it) }
                    )
                    val registrationPageImage = EncodeImageUtil.encodeImage(
                        contentResolver.openInputStream(
                            Uri.parse(registrationPageUri)
                        ).use { BitmapFactory.decodeStream(it) }
                    )
                    presenter.onDocumentsPhotosTaken(
                        mainPageUri,
                        mainPageImage,
                        registrationPageUri,
                        registrationPageImage
                    )
                }
                // The resubmission capture asked for the main page only, so only
                // passport_main_page is read.
                REQUEST_CODE_1_SIDE_PHOTO_RESUBMISSION -> {
                    val mainPageUri = data!!.getStringExtra("passport_main_page")
                    val mainPageImage = EncodeImageUtil.encodeImage(
                        contentResolver.openInputStream(
                            Uri.parse(mainPageUri)
                        ).use { BitmapFactory.decodeStream(it) }
                    )
                    presenter.onPassportMainPageReselected(
                        mainPageUri,
                        mainPageImage
                    )
                }
                // Reads only passport_registration_page and reports it through
                // onPassportRegistrationPageReselected, the same method the code 7 gallery path
                // uses.
                REQUEST_CODE_2_SIDE_PHOTO_RESUBMISSION -> {
                    val registrationPageUri = data!!.getStringExtra("passport_registration_page")
                    val registrationPageImage = EncodeImageUtil.encodeImage(
                        contentResolver.openInputStream(
                            Uri.parse(registrationPageUri)
                        ).use { BitmapFactory.decodeStream(it) }
                    )
                    presenter.onPassportRegistrationPageReselected(
                        registrationPageUri.toString(),
                        registrationPageImage
                    )
                }
                // First gallery step for the main page. Here the presenter receives the Uri object
                // itself, while the resubmission and selfie gallery paths pass
                // data.data.toString().
                REQUEST_CODE_MAIN_PAGE_CHOOSE_PHOTO -> {
                    // Returns early when the picker gave no Uri. Nothing is sent, and the
                    // registration-page dialog is not shown.
                    data?.data ?: return
                    val image = EncodeImageUtil.encodeImage(
                        contentResolver.openInputStream(
                            data.data!!
                        ).use { BitmapFactory.decodeStream(it) }
                    )
                    presenter.onPassportMainPagePicked(
                        data.data!!,
                        image
                    )
                    // Opened only after the main page has been sent, which keeps the order: main
                    // page first, then registration page. Cancelling the code 4 chooser ends in
                    // the non-OK path, so the chain stops before reaching this line.
                    showAttachPassportRegistrationPhotoDialog()
                }
                REQUEST_CODE_REGISTRATION_PAGE_CHOOSE_PHOTO -> {
                    data?.data ?: return
                    val image = EncodeImageUtil.encodeImage(
                        contentResolver.openInputStream(
                            data.data!!
                        ).use { BitmapFactory.decodeStream(it) }
                    )
                    presenter.onPassportRegistrationPagePicked(
                        data.data!!,
                        image
                    )
                }
                // Gallery result for the main-page resubmission. It ends in the same
                // onPassportMainPageReselected as the code 2 camera result, with the Uri passed as
                // a string like that path.
                REQUEST_CODE_1_SIDE_CHOOSE_PHOTO -> {
                    data?.data ?: return
                    val mainPageImage = EncodeImageUtil.encodeImage(
                        contentResolver.openInputStream(
                            data.data!!
                        ).use { BitmapFactory.decodeStream(it) }
                    )
                    presenter.onPassportMainPageReselected(
                        data.data.toString(),
                        mainPageImage
                    )
                }
                REQUEST_CODE_2_SIDE_CHOOSE_PHOTO -> {
                    data?.data ?: return
                    val registrationPageImage = EncodeImageUtil.encodeImage(
                        contentResolver.openInputStream(
                            data.data!!
                        ).use { BitmapFactory.decodeStream(it) }
                    )
                    presenter.onPassportRegistrationPageReselected(
                        data.data.toString(),
                        registrationPageImage
                    )
                }
                // Only for selfies does EncodeImageUtil.encodeImage receive the extra argument
                // 1280f. The same value appears in all four selfie branches and in no passport
                // branch.
                REQUEST_CODE_SELFIE_PHOTO -> {
                    val selfieUri = data!!.getStringExtra("selfie")
                    val selfiePhoto = EncodeImageUtil.encodeImage(
                        contentResolver.openInputStream(
                            Uri.parse(selfieUri)
                        ).use { BitmapFactory.decodeStream(it) },
                        1280f
                    )
                    presenter.onSelfiePicked(selfieUri, selfiePhoto)
                }
                // First-submission gallery selfie, reported through onSelfiePicked like the code 8
                // camera selfie.
                REQUEST_CODE_SELFIE_CHOOSE_PHOTO -> {
                    data?.data ?: return
                    val image = EncodeImageUtil.encodeImage(
                        contentResolver.openInputStream(
                            data.data!!
                        ).use { BitmapFactory.decodeStream(it) },
                        1280f
                    )
                    presenter.onSelfiePicked(
                        data.data.toString(),
                        image
                    )
                }
                // Resubmission gallery selfie, reported through onSelfieReselected like the code
                // 11 camera result below.
                REQUEST_CODE_SELFIE_RESUBMISSION_CHOOSE_PHOTO -> {
                    data?.data ?: return
                    val image = EncodeImageUtil.encodeImage(
                        contentResolver.openInputStream(
                            data.data!!
                        ).use { BitmapFactory.decodeStream(it) },
                        1280f
                    )
                    presenter.onSelfieReselected(
                        data.data.toString(),
                        image
                    )
                }
                REQUEST_CODE_SELFIE_RESUBMISSION_PHOTO -> {
                    val selfieUri = data!!.getStringExtra("selfie")
                    val selfiePhoto = EncodeImageUtil.encodeImage(
                        contentResolver.openInputStream(
                            Uri.parse(selfieUri)
                        ).use { BitmapFactory.decodeStream(it) },
                        1280f
                    )
                    presenter.onSelfieReselected(selfieUri, selfiePhoto)
                }
                else -> super.onActivityResult(requestCode, resultCode, data)
            }
        } else {
            // Results that are not RESULT_OK, such as a cancelled picker or capture, send nothing
            // to the presenter. The state and its buttons stay as they were, so the user can tap
            // again.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * onActivityResult dispatches on the number alone, so the activity request codes must all
     * differ from one another; 1 to 11 are taken. The permission code shares the value 1 with
     * REQUEST_CODE_1_SIDE_PHOTO without clashing, because permission results arrive through
     * onRequestPermissionsResult instead.
     */
    companion object {
        /**
         * Camera codes 1, 2, 3, 8 and 11 expect string extras from DocumentsCaptureActivity.
         * Gallery codes 4, 5, 6, 7, 9 and 10 expect a Uri in the result's data.
         */
        private const val REQUEST_CODE_1_SIDE_PHOTO = 1
        private const val REQUEST_CODE_1_SIDE_PHOTO_RESUBMISSION = 2
        private const val REQUEST_CODE_2_SIDE_PHOTO_RESUBMISSION = 3
        private const val REQUEST_CODE_MAIN_PAGE_CHOOSE_PHOTO = 4
        private const val REQUEST_CODE_REGISTRATION_PAGE_CHOOSE_PHOTO = 5
        private const val REQUEST_CODE_1_SIDE_CHOOSE_PHOTO = 6
        private const val REQUEST_CODE_2_SIDE_CHOOSE_PHOTO = 7
        private const val REQUEST_CODE_SELFIE_PHOTO = 8
        private const val REQUEST_CODE_SELFIE_CHOOSE_PHOTO = 9
        private const val REQUEST_CODE_SELFIE_RESUBMISSION_CHOOSE_PHOTO = 10
        private const val REQUEST_CODE_SELFIE_RESUBMISSION_PHOTO = 11
        private const val PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1
    }
}
