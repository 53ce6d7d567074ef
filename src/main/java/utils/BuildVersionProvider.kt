package utils

import android.os.Build

/**
 * The platform version the app runs on, read in one place so version checks can be followed.
 */
object BuildVersionProvider {

    fun getSdkInt(): Int = Build.VERSION.SDK_INT
}
