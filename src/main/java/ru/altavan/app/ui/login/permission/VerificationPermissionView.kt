/*
 * Wires the permission screen's button to the presenter, checking READ_PHONE_STATE at runtime on
 * platforms that need it, and forwards loading indicators to the hosting activity.
 */
package ru.altavan.app.ui.login.permission

import android.Manifest
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Build
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import ru.altavan.app.R
import ru.altavan.app.ui.base.BaseActivity

class VerificationPermissionView(
    private val activity: BaseActivity,
    private val view: View
) : VerificationPermissionContract.View {

    private lateinit var presenter: VerificationPermissionContract.Presenter

    override fun init(presenter: VerificationPermissionContract.Presenter) {
        this.presenter = presenter
        with(view) {
            findViewById<AppCompatTextView>(R.id.verificationPermissionButton).setOnClickListener {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val permission = Manifest.permission.READ_PHONE_STATE
                    if (activity.checkSelfPermission(permission) == PERMISSION_GRANTED) {
                        presenter.onSubmit(true)
                    } else {
                        // No submit happens here; the user's answer arrives in the activity's
                        // permission-result callback under request code 112.
                        activity.requestPermissions(arrayOf(permission), 112)
                    }
                } else {
                    // Below API 23 permissions are granted at install time, so no check is made
                    // and the argument is left to the contract's declaration.
                    presenter.onSubmit()
                }
            }
        }
    }

    override fun showLoading(delay: Long) = activity.showLoading(delay)

    override fun hideLoading() = activity.hideLoading()
}
