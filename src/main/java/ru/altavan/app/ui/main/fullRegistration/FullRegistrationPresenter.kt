/*
 * Forwards the user's chat actions to a single RegistrationChatInteractor, whose state and message
 * updates are pushed to the view state from the first attach. The typed e-mail and the uri and
 * image pairs of both passport pages and the selfie are kept in fields, so each resend call sends
 * the values stored last. A gallery pick of the main page only stores it, and the send happens
 * when the registration page arrives.
 */
package ru.altavan.app.ui.main.fullRegistration

import android.net.Uri
import io.reactivex.functions.Consumer
import moxy.InjectViewState
import ru.altavan.app.data.repository.AnalyticService
import ru.altavan.app.domain.RegistrationChatInteractor
import ru.altavan.app.ui.base.BasePresenter

/**
 * The registration chat: RegistrationChatInteractor holds the steps; this passes the user's
 * answers and photos on and keeps the last photos of each step for a resend after a failed upload.
 */
@InjectViewState
class FullRegistrationPresenter(analyticService: AnalyticService) : BasePresenter<FullRegistrationView>(analyticService) {

    private val registrationChatInteractor = RegistrationChatInteractor()
    /**
     * Holds the latest text from onMessageTextChanged, and onSendEmailClick sends whatever is
     * stored here.
     */
    private var messageText = ""
    /**
     * Each photo is kept as a uri and an image string. A pick or reselect overwrites its pair, and
     * a resend sends the stored pair.
     */
    private var mainPageUri = ""
    private var mainPageImage = ""
    private var registrationPageUri = ""
    private var registrationPageImage = ""
    private var selfieUri = ""
    private var selfieImage = ""

    override fun onFirstViewAttach() {
        // onFirstViewAttach runs once per presenter, so the chat is started once even when the
        // view is recreated.
        registrationChatInteractor.startRegistrationChat(
            Consumer { viewState.updateChatState(it) },
            Consumer { viewState.updateChatMessages(it) }
        )
    }

    fun onMessageTextChanged(text: String) {
        messageText = text
    }

    fun onAgeConfirmed() = registrationChatInteractor.sendAgeConfirmation()

    fun onTermOfUseAcceptClick() = registrationChatInteractor.sendAcceptTermOfUse()

    fun onSendEmailClick() = registrationChatInteractor.sendEmail(messageText)

    fun onDocumentsPhotosTaken(mainUri: String, mainImage: String, registrationUri: String, registrationImage: String) {
        mainPageUri = mainUri
        mainPageImage = mainImage
        registrationPageUri = registrationUri
        registrationPageImage = registrationImage
        // Both pages are stored before sending, so a later onDocumentsPhotosResend repeats this
        // same pair.
        onDocumentsPhotosResend()
    }

    /** The first gallery pick: the main page waits for the registration page. */
    fun onPassportMainPagePicked(uri: Uri, image: String) {
        mainPageUri = uri.toString()
        mainPageImage = image
    }

    fun onPassportRegistrationPagePicked(uri: Uri, image: String) {
        registrationPageUri = uri.toString()
        registrationPageImage = image
        // Sends both pages. The main page is whichever value was stored last, from
        // onPassportMainPagePicked or an earlier call.
        onDocumentsPhotosResend()
    }

    fun onDocumentsPhotosResend() =
        registrationChatInteractor.sendDocumentsPhotos(mainPageUri, mainPageImage, registrationPageUri, registrationPageImage)

    /**
     * Replaces only the main page and resends it alone. The stored registration page stays for a
     * later full resend.
     */
    fun onPassportMainPageReselected(uri: String, image: String) {
        mainPageUri = uri
        mainPageImage = image
        onPassportMainPageResend()
    }

    fun onPassportMainPageResend() = registrationChatInteractor.resendPassportMainPagePhoto(mainPageUri, mainPageImage)

    fun onPassportRegistrationPageReselected(uri: String, image: String) {
        registrationPageUri = uri
        registrationPageImage = image
        onPassportRegistrationPageResend()
    }

    fun onPassportRegistrationPageResend() =
        registrationChatInteractor.resendPassportRegistrationPagePhoto(registrationPageUri, registrationPageImage)

    fun onSelfiePicked(uri: String, image: String) {
        selfieUri = uri
        selfieImage = image
        onSelfieResend()
    }

    /**
     * Sends the stored selfie through sendSelfiePhotos. onSelfieResubmissionResend sends the same
     * fields through resendSelfie instead.
     */
    fun onSelfieResend() = registrationChatInteractor.sendSelfiePhotos(selfieUri, selfieImage)

    /**
     * Overwrites the same fields as onSelfiePicked, so a later onSelfieResend also sends the
     * reselected photo.
     */
    fun onSelfieReselected(uri: String, image: String) {
        selfieUri = uri
        selfieImage = image
        onSelfieResubmissionResend()
    }

    fun onSelfieResubmissionResend() = registrationChatInteractor.resendSelfie(selfieUri, selfieImage)

    fun onAttachCardClick() = registrationChatInteractor.sendAttachBankCardMessage()

    fun onSkipCardAttachClick() = registrationChatInteractor.sendSkipCardAttachMessage()
}
