/*
 * Activity helpers for picking or capturing images and for drawing content behind the status and
 * navigation bars. The gallery and camera launchers use distinct request codes so onActivityResult
 * can tell the two results apart.
 */
package ru.altavan.app.utils

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.View
import android.view.WindowManager
import androidx.core.content.FileProvider

import ru.altavan.app.color

const val REQUEST_CODE_GALLERY = 2228

fun Activity.openGallery() {
    val intent = Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
    intent.type = "image/*"
    startActivityForResult(intent, REQUEST_CODE_GALLERY)
}

/** Opens the camera to take a photo into a new file; the photo's address (for onActivityResult). */
fun Activity.makePhoto(): Uri {
    // getUriForFile throws IllegalArgumentException unless a FileProvider with this authority is
    // declared and covers the file's folder.
    val uri = FileProvider.getUriForFile(this, "$packageName.provider", FileUtil.createImageFile())
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    startActivityForResult(intent, REQUEST_CODE_CAMERA)
    return uri
}

const val REQUEST_CODE_CAMERA = 2227

fun Activity.makeStatusBarTransparent() {
    if (Build.VERSION.SDK_INT >= 21) {
        this.window.run {
            // The translucent flag would override statusBarColor, and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for that color to apply.
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // Replaces any earlier visibility flags; API 23 and up also get dark status-bar icons
            // via LIGHT_STATUS_BAR.
            if (Build.VERSION.SDK_INT >= 23) decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            else decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

            statusBarColor = Color.TRANSPARENT
        }
    }
}

fun Activity.makeNavigationBarTransparent() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        this.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        this.window.navigationBarColor = color(android.R.color.transparent)
        val currentFlags = this.window.decorView.systemUiVisibility
        // ORs in dark navigation icons, keeping the flags already set.
        this.window.decorView.systemUiVisibility = currentFlags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
    }
}

fun Activity.setWindowTransparency(listener: (top: Int, bottom: Int) -> Unit = { top, bottom -> }, fallBackColor: Int? = null) {
    // From API 26 both bars go transparent; below it they take fallBackColor through color, or
    // stay unchanged if it is null.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val decorView = this.window.decorView
        InsetUtil.removeSystemInsets(decorView, listener)
        this.window.navigationBarColor = Color.TRANSPARENT
        this.window.statusBarColor = Color.TRANSPARENT
    } else if (fallBackColor != null) {
        this.window.navigationBarColor = color(fallBackColor)
        this.window.statusBarColor = color(fallBackColor)
    }
}
