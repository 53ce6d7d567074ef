/*
 * Runs the passport and selfie photo capture screen, whose states are chosen by
 * DocumentsCapturePresenter and applied here through setState. onCreate builds the camera and
 * tells the presenter which pages were asked for. onResume gets camera permission before reporting
 * it to the presenter. Each take-picture state starts the camera and hands the saved photo to
 * PhotoCaptureCheck, which reports success or failure back to the presenter.
 * finishDocumentCapturing returns the collected URIs to the caller as result extras.
 */
package ru.altavan.app.ui.main.documentsCapture

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View.GONE
import android.view.View.VISIBLE

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import io.fotoapparat.Fotoapparat
import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.selector.autoFlash
import io.fotoapparat.selector.autoRedEye
import io.fotoapparat.selector.back
import io.fotoapparat.selector.firstAvailable
import io.fotoapparat.selector.front
import io.fotoapparat.selector.off
import io.fotoapparat.selector.torch

import kotlinx.android.synthetic.main.activity_documents_capture.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.altavan.app.R
import ru.altavan.app.data.repository.AnalyticServiceProvider
import ru.altavan.app.ui.base.BaseActivity
import ru.altavan.app.utils.FileUtil

class DocumentsCaptureActivity : BaseActivity(), DocumentsCaptureView {
    @InjectPresenter
    lateinit var presenter: DocumentsCapturePresenter

    @ProvidePresenter
    fun providePresenter() = DocumentsCapturePresenter(AnalyticServiceProvider.getInstance())

    /**
     * Created in onCreate and stopped in onStop; PhotoCaptureCheck also stops it through this
     * field after each shot, so it must not be read before onCreate.
     */
    lateinit var fotoapparat: Fotoapparat
    /**
     * firstAvailable uses the first flash mode the device supports, in the order auto flash,
     * red-eye, torch, off. The same configuration is passed again on every lens switch.
     */
    private val cameraConfiguration = CameraConfiguration(
            firstAvailable(
                    autoFlash(),
                    autoRedEye(),
                    torch(),
                    off()
            )
    )

    /**
     * These strings serve both as values of the "extra_key_requested_page" extra and as the keys
     * of the result extras.
     */
    companion object {
        const val PASSPORT_MAIN_PAGE = "passport_main_page"
        const val PASSPORT_REGISTRATION_PAGE = "passport_registration_page"
        const val SELFIE = "selfie"
        const val PASSPORT_PAGES = "all_pages"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_documents_capture)
        fotoapparat = Fotoapparat(
                context = this,
                view = cameraView,
                cameraConfiguration = cameraConfiguration
        )

        backButton.setOnClickListener { finish() }

        // A missing or unknown requested-page value falls back to PassportPages, the same as
        // "all_pages".
        presenter.onAttach(
                when (intent.getStringExtra("extra_key_requested_page")) {
                    PASSPORT_MAIN_PAGE -> DocumentsCapturePresenter.RequestedPages.MainPage
                    PASSPORT_REGISTRATION_PAGE -> DocumentsCapturePresenter.RequestedPages.RegistrationPage
                    SELFIE -> DocumentsCapturePresenter.RequestedPages.Selfie
                    PASSPORT_PAGES -> DocumentsCapturePresenter.RequestedPages.PassportPages
                    else -> DocumentsCapturePresenter.RequestedPages.PassportPages
                }
        )
    }

    override fun onResume() {
        super.onResume()
        // The check runs on every resume, so coming back from the settings screen re-checks the
        // permission.
        if (ContextCompat.checkSelfPermission(
                        this,
                        android.Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            android.Manifest.permission.CAMERA
                    )
            ) {
                // The dialog cannot grant the permission itself; Allow opens this app's system
                // settings, and the next onResume repeats the check. Cancel closes the screen.
                AlertDialog.Builder(this)
                        .setMessage(R.string.camera_permission_rationale)
                        .setPositiveButton(R.string.common_allow) { _, _ ->
                            val intent = Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:$packageName")
                            )
                            startActivity(intent)
                        }
                        .setNegativeButton(android.R.string.cancel) { _, _ -> finish() }
                        .show()
            } else {
                // Request code 1 is matched in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(
                        this,
                        arrayOf(android.Manifest.permission.CAMERA), 1
                )
            }
        } else {
            presenter.onPermissionGranted()
        }
    }

    override fun onStop() {
        // Releases the camera whenever the screen stops being visible; a later take-picture state
        // starts it again.
        fotoapparat.stop()
        super.onStop()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            // A denial, or an empty result from an interrupted request, does nothing here; the
            // check runs again on the next onResume.
            1 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                presenter.onPermissionGranted()
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun setState(state: DocumentsCaptureView.State) {
        // Resets the result to canceled on every state change, so leaving by the back button or
        // the system back gives canceled. Only finishDocumentCapturing sets OK.
        setResult(Activity.RESULT_CANCELED)

        when (state) {
            DocumentsCaptureView.State.TakePassportMainPagePicture -> {
                // Passport pages use the rear lens; the selfie state below switches to the front
                // lens.
                fotoapparat.switchTo(
                        lensPosition = back(),
                        cameraConfiguration = cameraConfiguration
                )
                setupTakePictureState(
                        R.drawable.passport_mask_main_page,
                        R.string.passport_main_page_hint,
                        { uri -> presenter.onPassportMainPagePictureTaken(uri) },
                        { presenter.onReshipPassportMainPageClick() })
            }
            // Confirm states leave the camera alone; PhotoCaptureCheck has already stopped it
            // after the shot.
            DocumentsCaptureView.State.ConfirmPassportMainPagePicture -> {
                setupConfirmPictureState(
                        { presenter.onAcceptPassportMainPageClick() },
                        { presenter.onReshipPassportMainPageClick() })
            }

            DocumentsCaptureView.State.TakePassportRegistrationPagePicture -> {
                fotoapparat.switchTo(
                        lensPosition = back(),
                        cameraConfiguration = cameraConfiguration
                )
                setupTakePictureState(
                        R.drawable.passport_mask_registration_page,
                        R.string.passport_registration_page_hint,
                        { uri -> presenter.onPassportRegistrationPagePictureTaken(uri) },
                        { presenter.onReshipPassportRegistrationPageClick() })
            }
            DocumentsCaptureView.State.ConfirmPassportRegistrationPagePicture -> {
                setupConfirmPictureState(
                        { presenter.onAcceptPassportRegistrationPageClick() },
                        { presenter.onReshipPassportRegistrationPageClick() })
            }

            DocumentsCaptureView.State.TakeSelfiePicture -> {
                fotoapparat.switchTo(
                        lensPosition = front(),
                        cameraConfiguration = cameraConfiguration
                )
                setupTakePictureState(
                        R.drawable.selfie_mask,
                        R.string.selfie_hint,
                        { uri -> presenter.onSelfiePictureTaken(uri) },
                        { presenter.onReshipSelfieClick() })
            }
            DocumentsCaptureView.State.ConfirmSelfiePicture -> {
                setupConfirmPictureState(
                        { presenter.onAcceptSelfieClick() },
                        { presenter.onReshipSelfieClick() })
            }
            // Nothing is shown and the camera is not started until the presenter moves to a
            // take-picture state.
            DocumentsCaptureView.State.CheckPermissions -> Unit
        }
    }

    private fun setupTakePictureState(
            @DrawableRes viewFinderMask: Int,
            @StringRes photoHintStringResource: Int,
            onPictureTakenAction: (Uri) -> Unit,
            onFail: () -> Unit
    ) {
        // The mask drawable outlines where the document or face should sit.
        viewFinder.setImageResource(viewFinderMask)
        photoHint.text = getString(photoHintStringResource)
        // Clears the grey backing that the confirm state puts behind the hint.
        photoHint.background = null

        fotoapparat.start()

        takePictureButton.visibility = VISIBLE
        acceptPictureButton.visibility = GONE
        resamplePictureButton.visibility = GONE

        // One file is created each time a take state is entered, so repeated presses in the same
        // state write to the same file.
        val file = FileUtil.createImageFile()
        takePictureButton.setOnClickListener {
            // Capture and saving run asynchronously. The check object runs once the file is
            // written, and either passes the file's URI on or calls the reshoot action as onFail.
            fotoapparat.takePicture()
                    .saveToFile(file)
                    .whenAvailable(PhotoCaptureCheck(this, file, onPictureTakenAction, onFail))
        }
    }


    private fun setupConfirmPictureState(acceptAction: () -> Unit, reshootAction: () -> Unit) {
        // Removes the mask and greys the hint's background so the hint reads over the image.
        viewFinder.setImageResource(android.R.color.transparent)

        photoHint.text = getString(R.string.check_photo_hint)
        photoHint.background = ColorDrawable(ContextCompat.getColor(this, R.color.transparent_grey_140_color))

        takePictureButton.visibility = GONE
        resamplePictureButton.visibility = VISIBLE
        resamplePictureButton.setOnClickListener { reshootAction() }
        acceptPictureButton.visibility = VISIBLE
        acceptPictureButton.setOnClickListener { acceptAction() }
    }

    /**
     * Each extra is added only when its URI is non-null. For example, a selfie-only run returns an
     * intent holding just the "selfie" key, so the caller must check which keys are present.
     */
    override fun finishDocumentCapturing(passportMainPageUri: Uri?, passportRegistrationPageUri: Uri?, selfieUri: Uri?) {
        val resultIntent = Intent()
        passportMainPageUri?.let {
            resultIntent.putExtra(
                    PASSPORT_MAIN_PAGE, it.toString())
        }
        passportRegistrationPageUri?.let {
            resultIntent.putExtra(
                    PASSPORT_REGISTRATION_PAGE, it.toString())
        }
        selfieUri?.let {
            resultIntent.putExtra(
                    SELFIE, it.toString())
        }
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }
}
