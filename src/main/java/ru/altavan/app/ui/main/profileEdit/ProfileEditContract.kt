/*
 * Declares the four roles of the profile edit screen. View renders the fields and supplies the
 * avatar bitmap. Presenter takes user events and camera or gallery results. ViewModel holds the
 * edited name, email and birth date plus a Calendar. Router opens dialogs, the camera and the
 * gallery. View and Router each receive the Presenter through init, which gives them a back
 * reference to it.
 */
package ru.altavan.app.ui.main.profileEdit

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import java.util.Calendar
import java.util.Date

interface ProfileEditContract {

    interface View {
        fun setName(name: String?)
        fun setEmail(email: String?)
        fun setPhoneNumber(phoneNumber: String?)
        fun setDateOfBirth(birthday: String?)
        /**
         * Both overloads take a nullable argument, so a bare setPhoto(null) is ambiguous and will
         * not compile. Callers must pass a typed value.
         */
        fun setPhoto(photoUri: Uri?)
        fun setPhoto(photoResId: String?)
        fun setDataEditingForVerificationState(active: Boolean, calendarCache: Calendar)
        fun getProfileBitmap(): Bitmap?
        fun showToast(s: String?)
        fun setSaveButtonState(state: Boolean)

        fun init(presenter: Presenter, calendarCache: Calendar)
    }

    interface Presenter {
        var cameraFileUri: Uri

        fun init()
        fun onNameChanged(name: String)
        fun onEmailChanged(email: String)
        fun onSaveClicked()
        fun onUploadAvatarClicked()
        fun onTakePhotoClicked()
        fun onChoosePhotoClicked()
        fun onPhotoTaken(data: Intent?)
        fun onPhotoChosen(data: Intent?)
        fun onCameraPermissionResult(requestCode: Int, isGranted: Boolean)
        fun invalidateCalendarDate(dayOfMonth: Int, month: Int, year: Int)
    }

    interface ViewModel {
        var name: String
        var email: String
        var chosenBirthDay: Date?

        val calendarCache: Calendar
    }

    interface Router {
        fun showAvatarChoosingDialog()
        fun showCamera(outputUri: Uri)
        fun showGallery()
        fun showCameraRequestPermissionDialog(requestCode: Int)

        fun init(presenter: Presenter)
    }
}
