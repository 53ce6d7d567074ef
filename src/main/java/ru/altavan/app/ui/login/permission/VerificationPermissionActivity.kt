/*
 * Hosts the phone-state permission screen. On creation it sets the layout and calls the App's
 * verifyPermissionComponent. It then passes the country code and picked phone number from the
 * intent to the presenter, and forwards every permission result to the presenter's onSubmit.
 */
package ru.altavan.app.ui.login.permission

import android.content.pm.PackageManager
import android.os.Bundle
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.ui.base.BaseActivity

/**
 * Код запроса для включения разрешения Manifest.permission.READ_PHONE_STATE
 */
internal const val REQUEST_READ_PHONE_STATE = 112

/**
 * Verification permission activity
 */
class VerificationPermissionActivity : BaseActivity(), KoinComponent {
    /**
     * Koin resolves this lazily on first use, which is the init call in onCreate.
     */
    private val presenter: VerificationPermissionContract.Presenter by inject()

    /**
     * Called when activity is created, initializes the presenter with the intent extras
     *
     * @param savedInstanceState Bundle data store before
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the View definition in VerificationPermissionModule is
        // resolved, because that definition looks up R.id.parentLayout.
        setContentView(R.layout.activity_verification_permissions)
        (application as App).verifyPermissionComponent(this)
        // Missing extras become empty strings, so the presenter always gets non-null values.
        val codeCountry = intent.getStringExtra("extra_country_name_code") ?: ""
        val pickedPhoneNumber = intent.getStringExtra("picked_phone_number") ?: ""
        presenter.init(codeCountry, pickedPhoneNumber)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == REQUEST_READ_PHONE_STATE) {
            // Only a non-empty result whose first entry is granted counts as granted. An empty
            // array, which Android returns when the request is interrupted, is treated as a
            // denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                presenter.onSubmit(true)
            } else {
                presenter.onSubmit(false)
            }
        } else {
            // Results for any other request code submit with the default value, true.
            presenter.onSubmit()
        }
    }
}
