package ru.altavan.app.ui.main.documentsCapture

import android.net.Uri
import moxy.InjectViewState
import ru.altavan.app.data.repository.AnalyticService
import ru.altavan.app.ui.base.BasePresenter
import ru.altavan.app.ui.main.documentsCapture.DocumentsCaptureView.State

/**
 * Leads the capture screen through the requested pages: each page is taken, then confirmed or
 * reshot; once the last requested page is accepted, the taken pages go back to the caller.
 * The passport pages are the main page and then the registration page.
 */
@InjectViewState
class DocumentsCapturePresenter(analyticService: AnalyticService) :
    BasePresenter<DocumentsCaptureView>(analyticService) {

    enum class RequestedPages { MainPage, RegistrationPage, Selfie, PassportPages }

    private var requestedPages = RequestedPages.PassportPages
    private var state = State.CheckPermissions

    private var passportMainPageUri: Uri? = null
    private var passportRegistrationPageUri: Uri? = null
    private var selfieUri: Uri? = null

    fun onAttach(requestedPages: RequestedPages) {
        this.requestedPages = requestedPages
    }

    /** Called on each resume with the camera allowed: starts the first page, or shows the current state again. */
    fun onPermissionGranted() {
        if (state == State.CheckPermissions) {
            state = when (requestedPages) {
                RequestedPages.MainPage, RequestedPages.PassportPages -> State.TakePassportMainPagePicture
                RequestedPages.RegistrationPage -> State.TakePassportRegistrationPagePicture
                RequestedPages.Selfie -> State.TakeSelfiePicture
            }
        }
        viewState.setState(state)
    }

    fun onPassportMainPagePictureTaken(uri: Uri) {
        passportMainPageUri = uri
        setState(State.ConfirmPassportMainPagePicture)
    }

    fun onAcceptPassportMainPageClick() {
        if (requestedPages == RequestedPages.PassportPages) {
            setState(State.TakePassportRegistrationPagePicture)
        } else {
            finish()
        }
    }

    fun onReshipPassportMainPageClick() = setState(State.TakePassportMainPagePicture)

    fun onPassportRegistrationPagePictureTaken(uri: Uri) {
        passportRegistrationPageUri = uri
        setState(State.ConfirmPassportRegistrationPagePicture)
    }

    fun onAcceptPassportRegistrationPageClick() = finish()

    fun onReshipPassportRegistrationPageClick() = setState(State.TakePassportRegistrationPagePicture)

    fun onSelfiePictureTaken(uri: Uri) {
        selfieUri = uri
        setState(State.ConfirmSelfiePicture)
    }

    fun onAcceptSelfieClick() = finish()

    fun onReshipSelfieClick() = setState(State.TakeSelfiePicture)

    private fun setState(newState: State) {
        state = newState
        viewState.setState(newState)
    }

    private fun finish() {
        viewState.finishDocumentCapturing(passportMainPageUri, passportRegistrationPageUri, selfieUri)
    }
}
