/*
 * Checks runtime permissions and requests them from a fragment or an activity. The activity
 * overloads do nothing below Android M, where permissions are granted at install time.
 */
package ru.altavan.app.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

object PermissionUtils {

    fun isPermissionGranted(context: Context, permissions: String): Boolean {
        val checkSelfPermission = ContextCompat.checkSelfPermission(context, permissions)
        return (checkSelfPermission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * The fragment receives the result in its own permission callback under requestCode.
     */
    fun requestPermission(fragment: Fragment, permission: String, requestCode: Int) = fragment.requestPermissions(arrayOf(permission), requestCode)

    fun requestPermission(activityCompat: Activity, permission: String, requestCode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) activityCompat.requestPermissions(arrayOf(permission), requestCode)
    }

    fun requestPermissions(activityCompat: Activity, permissions: Array<String>, requestCode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) activityCompat.requestPermissions(permissions, requestCode)
    }

    fun shouldShowLocation(activity: Activity): Boolean {
        // Returns true whenever the system says no rationale is needed. That covers both before
        // the first request and after the user has chosen not to be asked again.
        return !activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
    }

}
