package ui

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import app.ui.topbar.TopBarContainer

/**
 * A top bar with a leading back [icon] (the default back arrow when null) that calls [onClick],
 * above [content].
 */
@Composable
fun topBarWithContent(
    @DrawableRes icon: Int?,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    TopBarContainer(hasBackButton = true, onBackClick = onClick) { content() }
}

/**
 * A top bar titled [text] with a trailing [trailingIcon] that calls [onTrailingClick], above
 * [content]; no back button.
 */
@Composable
fun topBarWithCountAndTrailing(
    text: String,
    showSeparator: Boolean,
    @DrawableRes trailingIcon: Int,
    trailingDescription: String?,
    onTrailingClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    TopBarContainer(
        title = text,
        hasBackButton = false,
        actionIcon = trailingIcon,
        onActionClick = onTrailingClick,
        scrollValue = { if (showSeparator) 1 else 0 },
    ) { content() }
}
