/*
 * Device and window helpers: build and display info, status-bar height, navigation-bar color and a
 * density check. getStatusBarHeight tries three sources in turn, stopping at the first nonzero
 * one; a null window gives 0.
 */
package ru.altavan.app.utils

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.annotation.ColorRes

import kotlin.jvm.JvmStatic

import org.jetbrains.anko.windowManager

import ru.altavan.app.color
import app.datetime.dpToPxWithContext

object DeviceUtils {

    private const val DEFAULT_STATUS_BAR_HEIGHT = 24

    fun getDeviceBrandAndModel(): String {
        return "${Build.BRAND} ${Build.MODEL}"
    }

    fun getOsVersion(): String {
        return Build.VERSION.RELEASE
    }

    fun getDisplayWidth(context: Context): Int {
        val displayMetrics = DisplayMetrics()
        context.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    fun getStatusBarHeight(window: Window?): Int {
        if (window == null) return 0

        var result = 0
        try {
            val decorView = window.findViewById<View>(android.R.id.content)
            // The content view's top offset; it reads 0 before layout, and a null lookup throws
            // and is logged.
            result = decorView.top
        } catch (e: Exception) {
            Log.e("$e", "Failed to get androidContent top")
        }

        if (result == 0) {
            try {
                val resources = window.context.resources
                // Looks up the platform's status_bar_height dimension by name; an id of 0 means
                // not found.
                val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
                if (resourceId > 0) {
                    result = resources.getDimensionPixelSize(resourceId)
                }
            } catch (e: Exception) {
                Log.e("$e", "Undefined status bar height!")
            }
        }

        // Last resort: 24 dp converted with the window's context.
        if (result <= 0) result = DEFAULT_STATUS_BAR_HEIGHT.dpToPxWithContext(window.context)

        return result
    }

    @JvmStatic
    fun Window.applyNavigationBarColor(darkNavigationBarIcons: Boolean = true, @ColorRes color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            run {
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // A translucent navigation flag would make the color set below have no effect.
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                var systemUiVisibility = decorView.systemUiVisibility
                // true sets LIGHT_NAVIGATION_BAR for dark icons; false clears just that bit with
                // and inv, leaving other flags.
                systemUiVisibility = if (!darkNavigationBarIcons) {
                    systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
                } else {
                    systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                }
                decorView.systemUiVisibility = systemUiVisibility
                // color is a resource id, resolved through context.color.
                setNavigationBarColor(context.color(color))
            }
        }
    }

    fun Context.isSmallScreen(): Boolean {
        val densityDpi = resources.displayMetrics.densityDpi
        Log.e("smallscreen", "isSmallScreen: $densityDpi")
        // DENSITY_XHIGH is 320 dpi, so xhdpi and lower count as small.
        return densityDpi <= DisplayMetrics.DENSITY_XHIGH
    }

}
