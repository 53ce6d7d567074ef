package app.ui.topbar

import androidx.compose.runtime.Composable

/**
 * A screen under the app's top bar: the back button shows while navIcon is set and runs it, the
 * close action shows while closeButton is set.
 */
@Composable
fun TopBarWithContent(
    navIcon: (() -> Unit)?,
    closeButton: (() -> Unit)?,
    content: @Composable () -> Unit,
) {
    TopBarContainer(
        hasBackButton = navIcon != null,
        onBackClick = navIcon,
        actionIcon = if (closeButton != null) android.R.drawable.ic_menu_close_clear_cancel else null,
        onActionClick = closeButton,
    ) {
        content()
    }
}
