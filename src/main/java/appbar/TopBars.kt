package appbar

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.config.DesignSystem
import app.ui.topbar.TopBarContainer
import app.ui.topbar.topBarWithSubtitle

// The top bar variants of the design system, built on the app's TopBarContainer. A large bar shows
// its title once more as a large heading above the content.

/** A bar with the back button, a subtitle and a trailing action. */
@Composable
fun topBarWithLeadingIcon(
    title: String,
    isLarge: Boolean,
    onBack: () -> Unit,
    subtitle: String,
    onAction: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) = TopBarContainer(
    title = title,
    onBackClick = onBack,
    actionIcon = DesignSystem.drawables.icons.regular.trailing,
    onActionClick = onAction,
) { largeTitle(title, isLarge, subtitle); content() }

/** A bar with the back button only. */
@Composable
fun topBarWithBack(
    title: String,
    isLarge: Boolean,
    onBack: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) = topBarWithSubtitle(title = title, onBackClick = onBack) { largeTitle(title, isLarge, null); content() }

/** A bar without the back button, with a subtitle and a trailing action. */
@Composable
fun topBarWithActionButton(
    title: String,
    isLarge: Boolean,
    subtitle: String,
    onAction: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) = TopBarContainer(
    title = title,
    hasBackButton = false,
    actionIcon = DesignSystem.drawables.icons.regular.trailing,
    onActionClick = onAction,
) { largeTitle(title, isLarge, subtitle); content() }

/** A bar with a trailing [icon]; the back button shows only when [onBack] is given. */
@Composable
fun topBarWithTrailingIcon(
    title: String,
    isLarge: Boolean,
    onBack: (() -> Unit)? = null,
    @DrawableRes icon: Int,
    onClick: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) = TopBarContainer(
    title = title,
    hasBackButton = onBack != null,
    onBackClick = onBack,
    actionIcon = icon,
    onActionClick = onClick,
) { largeTitle(title, isLarge, null); content() }

@Composable
private fun largeTitle(title: String, isLarge: Boolean, subtitle: String?) {
    if (!isLarge) return
    Text(title, style = DesignSystem.typography.title, modifier = Modifier.padding(horizontal = DesignSystem.dimens.spacing.medium))
    subtitle?.let { Text(it, style = DesignSystem.typography.caption, color = DesignSystem.colors.text.secondary, modifier = Modifier.padding(horizontal = DesignSystem.dimens.spacing.medium)) }
}
