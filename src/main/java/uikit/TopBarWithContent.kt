package uikit

import androidx.compose.runtime.Composable
import app.ui.topbar.TopBarContainer

/** A top bar with a back button that calls [navIconClick], above [content] scrolled by [getOffset] pixels. */
@Composable
fun topBarWithContent(navIconClick: () -> Unit, getOffset: () -> Int, content: @Composable () -> Unit) {
    TopBarContainer(hasBackButton = true, onBackClick = navIconClick, scrollValue = getOffset) { content() }
}
