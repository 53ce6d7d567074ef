/*
 * Screen contract for a document capture flow: callers step it through State and end it with three
 * Uris, any of which may be null. The interface-wide AddToEndSingleStrategy keeps only each
 * method's latest call for replay.
 */
package ru.altavan.app.ui.main.documentsCapture

import android.net.Uri

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.altavan.app.ui.base.BaseView

@StateStrategyType(AddToEndSingleStrategy::class)
interface DocumentsCaptureView: BaseView {

    fun setState(state: State)

    fun finishDocumentCapturing(
        passportMainPageUri: Uri?,
        passportRegistrationPageUri: Uri?,
        selfieUri: Uri?
    )

    /**
     * The steps are a permission check, then a take and confirm pair for each picture.
     */
    enum class State {
        CheckPermissions,
        TakePassportMainPagePicture,
        ConfirmPassportMainPagePicture,
        TakePassportRegistrationPagePicture,
        ConfirmPassportRegistrationPagePicture,
        TakeSelfiePicture,
        ConfirmSelfiePicture
    }
}
