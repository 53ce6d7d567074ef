/*
 * Hosts the profile edit screen. It inflates the layout and installs the toolbar, then passes
 * lifecycle callbacks to the injected presenter. Results are only reduced to a grant flag or
 * filtered by RESULT_OK, and the presenter interprets the request codes.
 */
package ru.altavan.app.ui.main.profileEdit

import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.ui.base.BaseActivity

class ProfileEditActivity : BaseActivity(), KoinComponent {

    /**
     * Koin resolves this lazily on first access, at presenter.init(). That happens after
     * setContentView, so the View single can find R.id.coordinator.
     */
    private val presenter: ProfileEditContract.Presenter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        (application as App).profileEditComponent(this)

        presenter.init()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only the first grant entry counts. An empty array, as when the request is interrupted,
        // yields false. The request code is not filtered here.
        presenter.onCameraPermissionResult(requestCode, grantResults.isNotEmpty() && grantResults[0] == PERMISSION_GRANTED)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled results never reach the presenter. A null data Intent is passed through
        // unchanged.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REQUEST_TAKE_PHOTO -> presenter.onPhotoTaken(data)
                // gallery pick result
                2228 -> presenter.onPhotoChosen(data)
            }
        }
    }

    companion object {
        const val REQUEST_TAKE_PHOTO = 0
        const val CAMERA_PERMISSION_REQUEST_CODE = 101
    }
}
