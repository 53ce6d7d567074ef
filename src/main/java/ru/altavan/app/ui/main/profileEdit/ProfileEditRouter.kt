/*
 * Turns presenter requests into Android actions on the given activity: an action selector dialog,
 * a camera permission request, a camera chooser and the gallery. Selector choices call back into
 * the presenter set by init. Permission and activity results return through the activity rather
 * than this class.
 */
package ru.altavan.app.ui.main.profileEdit

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import org.jetbrains.anko.selector
import ru.altavan.app.R
import ru.altavan.app.utils.openGallery

class ProfileEditRouter(private val activity: AppCompatActivity) : ProfileEditContract.Router {

    private lateinit var presenter: ProfileEditContract.Presenter

    override fun init(presenter: ProfileEditContract.Presenter) {
        this.presenter = presenter
    }

    override fun showAvatarChoosingDialog() {
        val listAvatarActions = activity.resources.getStringArray(R.array.dialog_image_action_list_android).asList()

        // Index 0 takes a photo and index 1 opens the gallery, so the string array's order must
        // match; any other index does nothing.
        activity.selector(
            activity.getString(R.string.choose_action),
            listAvatarActions
        ) { _, i ->
            when (i) {
                0 -> presenter.onTakePhotoClicked()
                1 -> presenter.onChoosePhotoClicked()
            }
        }
    }

    override fun showCameraRequestPermissionDialog(requestCode: Int) {
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), requestCode)
    }

    override fun showCamera(cameraFileUri: Uri) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // The camera writes its image to this uri, which is why the presenter falls back to
        // cameraFileUri when the result carries no uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraFileUri)

        activity.startActivityForResult(
            Intent.createChooser(intent, activity.getString(R.string.choose_image_text)),
            0
        )
    }

    override fun showGallery() {
        activity.openGallery()
    }
}
