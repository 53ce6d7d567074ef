package ru.altavan.app.ui.base

import android.graphics.Color
import android.os.Bundle
import android.view.View

/**
 * A screen drawn under a transparent status bar; [statusBarHeight] tells how far its top views
 * must stay below the bar.
 */
abstract class TransparentStatusBarActivity : BaseActivity() {

    // BaseActivity's getStatusBarHeight() holds the JVM name of this property's getter.
    @get:JvmName("statusBarHeightPx")
    val statusBarHeight: Int
        get() = getStatusBarHeight()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }
}
