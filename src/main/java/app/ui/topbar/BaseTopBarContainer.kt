package app.ui.topbar

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.config.DesignSystem

/**
 * A screen under a top bar with a back button and, when [onCloseClick] is set, a close action;
 * [isHidden] leaves the bar out and shows the content alone.
 */
@Composable
fun baseTopBarContainer(
    title: String,
    isHidden: Boolean,
    onBackClick: (() -> Unit)?,
    onCloseClick: (() -> Unit)?,
    content: @Composable () -> Unit,
) {
    if (isHidden) {
        Column(modifier = Modifier.fillMaxSize()) { content() }
        return
    }
    TopBarContainer(
        title = title,
        hasBackButton = onBackClick != null,
        onBackClick = onBackClick,
        actionIcon = onCloseClick?.let { DesignSystem.icons.close },
        onActionClick = onCloseClick,
    ) { content() }
}
