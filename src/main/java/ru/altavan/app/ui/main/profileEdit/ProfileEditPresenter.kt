/*
 * Drives the profile editing screen: init hands the presenter and the view model's calendar to the
 * view and router, then loads the profile from the interactor and fills the view. Name, email and
 * birth date edits are kept in the view model, while camera or gallery results go straight to the
 * view and enable saving. Saving encodes the view's current bitmap, sends trimmed fields to the
 * interactor, shows a success toast and reloads the profile. The camera path depends on call
 * order: the permission result creates cameraFileUri before the camera opens, and onPhotoTaken
 * reads it afterwards.
 */
package ru.altavan.app.ui.main.profileEdit

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.LifecycleCoroutineScope
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.altavan.app.App
import ru.altavan.app.ImageUrlProvider
import ru.altavan.app.MainWithErrorHandling
import ru.altavan.app.R
import ru.altavan.app.data.api.model.VerificationStatus
import ru.altavan.app.data.interactor.ProfileInteractor
import ru.altavan.app.utils.DateExtensions
import ru.altavan.app.utils.EncodeImageUtil
import ru.altavan.app.utils.FileExtensions

class ProfileEditPresenter(
    private val view: ProfileEditContract.View,
    private val interactor: ProfileInteractor,
    private val router: ProfileEditContract.Router,
    private val viewModel: ProfileEditContract.ViewModel,
    coroutineScope: LifecycleCoroutineScope
) : ProfileEditContract.Presenter, CoroutineScope by coroutineScope {

    /**
     * Assigned when camera permission is granted and read back in onPhotoTaken; it stays Uri.EMPTY
     * until then.
     */
    override var cameraFileUri: Uri = Uri.EMPTY

    /**
     * Must run before any dialog is shown, because router.init sets the router's lateinit
     * presenter that its dialog callbacks call.
     */
    override fun init() {
        view.init(this, viewModel.calendarCache)
        router.init(this)

        loadData()
    }

    /**
     * month goes straight into Calendar.MONTH, so callers must pass it zero-based; chosenBirthDay
     * takes a snapshot of the shared calendar's time.
     */
    override fun invalidateCalendarDate(dayOfMonth: Int, month: Int, year: Int) {
        viewModel.run {
            calendarCache.set(Calendar.YEAR, year)
            calendarCache.set(Calendar.MONTH, month)
            calendarCache.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            chosenBirthDay = calendarCache.time
        }
    }

    override fun onPhotoTaken(data: Intent?) {
        // use the cached camera output uri unless the result carries a different one
        val resultUri = when {
            data?.data == null -> cameraFileUri
            data.action == MediaStore.ACTION_IMAGE_CAPTURE -> cameraFileUri
            else -> data.data
        }

        view.run {
            setPhoto(resultUri)
            setSaveButtonState(true)
        }
    }

    override fun onPhotoChosen(data: Intent?) {
        // A cancelled pick or a result without a uri returns early, leaving the photo and the save
        // button unchanged.
        val resultUri = data?.data ?: return

        view.run {
            setPhoto(resultUri)
            setSaveButtonState(true)
        }
    }

    override fun onNameChanged(name: String) {
        viewModel.name = name
    }

    override fun onEmailChanged(email: String) {
        viewModel.email = email
    }

    override fun onSaveClicked() {
        // The error handler shows the failure's message as a toast, and an exception at any step
        // skips the remaining steps, including the reload.
        launch(Dispatchers.MainWithErrorHandling { view.showToast(it.message) }) {
            // The photo is taken from the bitmap the view currently shows, so a save sends an
            // image even when the photo was not changed.
            val profilePhotoBase64 = EncodeImageUtil.encodeImageSuspend(view.getProfileBitmap())
            val email = viewModel.email.trim()
            val name = viewModel.name.trim()
            val birthDay = viewModel.chosenBirthDay

            interactor.saveProfile(email, name, birthDay, profilePhotoBase64)

            view.showToast(App.context.getString(R.string.data_saved_success_toast))

            // Reloading resets the save button to disabled and refreshes the fields from the saved
            // profile.
            loadData()
        }
    }

    override fun onUploadAvatarClicked() {
        router.showAvatarChoosingDialog()
    }

    override fun onTakePhotoClicked() {
        // The permission outcome comes back through onCameraPermissionResult.
        router.showCameraRequestPermissionDialog(101)
    }

    override fun onChoosePhotoClicked() {
        router.showGallery()
    }

    override fun onCameraPermissionResult(requestCode: Int, hasPermission: Boolean) {
        // Denial does nothing; each grant creates a new file uri for the camera to write into.
        if (hasPermission) {
            cameraFileUri = FileExtensions.getUriForFile(App.context)
            router.showCamera(cameraFileUri)
        }
    }

    /* ===========================================================
    ==                     Private methods                      ==
    =============================================================== */

    private fun loadData() {
        launch(Dispatchers.MainWithErrorHandling { view.showToast(it.message) }) {
            val profile = interactor.getProfile()

            view.run {
                // A missing photo path is replaced with an empty string before being turned into a
                // URL.
                setPhoto(ImageUrlProvider.getImageUrl(profile.relativePhotoUrl ?: ""))
                setName(profile.name)
                setEmail(profile.email)
                setPhoneNumber(profile.phoneNumber)
                // The birth date is applied only when present; otherwise the view model keeps its
                // previous date.
                profile.birthDateUtc?.let {
                    viewModel.run {
                        calendarCache.time = it
                        chosenBirthDay = it
                    }

                    view.setDateOfBirth(with(DateExtensions) { it.getStringUtcDateRepresentation() })
                }

                // Freshly loaded data counts as unmodified, and only a new photo enables saving
                // again; name and email edits do not.
                setSaveButtonState(false)

                // Editing depends on whether verification is Approved; the shared calendar is
                // passed along with that flag.
                setDataEditingForVerificationState(
                    profile.verificationStatus == VerificationStatus.Approved,
                    viewModel.calendarCache
                )
            }
        }
    }
}
