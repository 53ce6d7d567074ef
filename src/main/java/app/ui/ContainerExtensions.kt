/*
 * Builds the SDK's root screen, a ConstraintLayout holding a FragmentContainerView, and registers
 * a FragmentNavigator with the SDK singleton. The navigator targets the container by the id that
 * setupContainerLayout assigns, so both functions share that id. Screen mode read from PaySdk
 * decides whether the container is full-screen and flat-coloured or inset from the top with
 * rounded corners.
 */
package app.ui

import android.app.Activity
import android.os.Build
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import app.drawable.createBaseBackground
import app.navigation3.FragmentNavigator
import app.payment.model4.ScreenMode
import app.ui.extensions.getDimenPixelSize
import app.ui.extensions.getDimenPixels
import app.ui.extensions.getDimension2
import design.tokens.ColorToken
import design.tokens.CornerRadii
import ru.telvolin.paysdk.PaySdk
import theme3.applyBackgroundColor

internal fun FragmentActivity.openFragment(
    selectedTag: String?
) {
    // The navigator gets the fragment manager, the container id set in setupContainerLayout and
    // the selected tag, and is then handed to the SDK as its navigation controller.
    val paySdkApi = PaySdk.getInstance()
    val navigator = FragmentNavigator(
        supportFragmentManager,
        R.id.paysdk_fragment_container_view_select,
        selectedTag
    )
    paySdkApi.setNavigationController(navigator)
}

internal fun Activity.setupContainerLayout() {
    val screenMode = PaySdk.getScreenMode()
    val constraintLayout = ConstraintLayout(this).apply {
        id = R.id.paysdk_constraint_layout_parent_container
        // Below API 35 the platform's fitsSystemWindows handles system bars; from API 35 the
        // listener below pads left, top and right instead, leaves the bottom at 0 and returns the
        // insets unchanged.
        fitsSystemWindows = Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM
        if (screenMode == ScreenMode.FULL_SCREEN) {
            applyBackgroundColor(this, ColorToken.BACKGROUND_MODAL)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, 0)
                insets
            }
        }
    }
    val fragmentContainerView = FragmentContainerView(constraintLayout.context).apply {
        id = R.id.paysdk_fragment_container_view_select
        // This sets the parent layout's minimum height, not the fragment container's.
        constraintLayout.minHeight = getDimenPixels(R.dimen.paysdk_container_min_height)
        // Outside full-screen mode the container gets a rounded background with the same radius
        // value for both arguments; in full-screen mode both container and parent get the flat
        // modal colour.
        if (screenMode != ScreenMode.FULL_SCREEN) {
            background = createBaseBackground(
                CornerRadii(
                    getDimension2(R.dimen.paysdk_container_corner_radius),
                    getDimension2(R.dimen.paysdk_container_corner_radius)
                ),
                ColorToken.BACKGROUND_MODAL
            )
        } else {
            applyBackgroundColor(this, ColorToken.BACKGROUND_MODAL)
        }
    }
    // Height 0 with only a bottom constraint anchors the container to the parent's bottom edge.
    constraintLayout.addView(
        fragmentContainerView,
        ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            // 0 = MATCH_CONSTRAINT
            0
        ).apply {
            bottomToBottom = R.id.paysdk_constraint_layout_parent_container
        }
    )
    setContentView(
        constraintLayout,
        ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ).apply {
            // The top margin is added only outside full-screen mode, leaving a gap above the
            // sheet.
            if (screenMode != ScreenMode.FULL_SCREEN) {
                topMargin = getDimenPixelSize(R.dimen.paysdk_container_top_margin)
            }
        }
    )
}
