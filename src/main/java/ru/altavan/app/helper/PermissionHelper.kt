/*
 * Checks and requests runtime permissions for a given activity. The check methods return true only
 * when the permission is granted now. The request methods pass the permission and a fixed request
 * code to PermissionUtils. Location has checks here but no request method.
 */
package ru.altavan.app.helper

import android.Manifest
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import ru.altavan.app.utils.PermissionUtils

class PermissionHelper(private val activity: AppCompatActivity) {

    fun checkAccessFineLocation() = checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)

    fun checkAccessCoarseLocation() = checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)

    fun checkCameraPermission() =
        checkPermission(Manifest.permission.CAMERA)

    fun checkStoragePermission(): Boolean =
        checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    fun requestCameraPermission() {
        // The activity's permission result arrives with this request code, so handlers must match
        // it.
        requestPermission(Manifest.permission.CAMERA, 3332)
    }

    fun requestStoragePermission() {
        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3334)
    }

    private fun checkPermission(permission: String) = ContextCompat.checkSelfPermission(
        activity,
        permission
    ) == PackageManager.PERMISSION_GRANTED

    private fun requestPermission(permission: String, requestCode: Int) {
        PermissionUtils.requestPermission(activity, permission, requestCode)
    }
}
