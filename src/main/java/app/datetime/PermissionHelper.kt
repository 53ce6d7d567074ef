/*
 * Wraps runtime permission checks and requests, and request results reach the fragment's
 * onRequestPermissionsResult under requestCode.
 */
package app.datetime

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.core.content.ContextCompat

object PermissionHelper {

    fun hasPermission(context: Context, permissions: String): Boolean {
        // 0 is PackageManager.PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(context, permissions) == 0
    }

    fun requestPermission(fragment: Fragment, permission: String, requestCode: Int) {
        fragment.requestPermissions(arrayOf(permission), requestCode)
    }

    @TargetApi(Build.VERSION_CODES.M)
    fun isPermanentlyDenied(activity: Activity): Boolean {
        return !activity.shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION)
    }
}
