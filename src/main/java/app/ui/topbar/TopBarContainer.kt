/*
 * Builds screens that stack a fixed-height top bar, a scroll-dependent element and the caller's
 * content in one full-size column. Every public variant passes its arguments to the private
 * TopBar, which lays out a back slot, a centred title column and an action slot in one row. The
 * variants differ in how they derive those arguments, such as dropping the back callback when its
 * flag is off or turning an empty subtitle into none. The scroll lambdas are read during
 * composition, so the element follows them only when the caller recomposes.
 * TopBarContainerWithAction instead lays its own text button over the bar's empty action slot.
 */
package app.ui.topbar

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.config.DesignSystem

/**
 * A screen with a top bar: back button, title and an optional action icon, then the content.
 * A divider appears under the bar once the content is scrolled (scrollValue above 0).
 * The back button shows when hasBackButton is set and there is an onBackClick.
 */
@Composable
fun TopBarContainer(
    title: String = "",
    hasBackButton: Boolean = true,
    onBackClick: (() -> Unit)? = null,
    @DrawableRes actionIcon: Int? = null,
    onActionClick: (() -> Unit)? = null,
    testTag: String? = null,
    scrollValue: () -> Int = { 0 },
    content: @Composable ColumnScope.() -> Unit,
) {
    // The order matters: bar first, then the scroll-bound element, then the content, so the
    // element always sits between the bar and the content.
    Column(modifier = Modifier.fillMaxSize()) {
        // takeIf turns the back callback into null when hasBackButton is false, and TopBar draws a
        // back button only for a non-null callback, so hasBackButton = true with onBackClick =
        // null shows none either.
        TopBar(
            title = title,
            subtitle = null,
            onBackClick = onBackClick.takeIf { hasBackButton },
            backTestTag = testTag,
            actionIcon = actionIcon,
            onActionClick = onActionClick,
        )
        // visible becomes true once scrollValue() returns 1 or more, while 0 and negative values
        // keep it hidden; AnimatedVisibility animates the switch instead of swapping it at once.
        AnimatedVisibility(
            visible = scrollValue() > 0,
            content = TopBarContainerSingletons.animatedVisibilityLambda,
        )
        content()
    }
}

/**
 * A screen with a top bar whose title may have a subtitle line under it; otherwise the same as
 * [TopBarContainer].
 */
@Composable
fun topBarWithSubtitle(
    title: String = "",
    isBackVisible: Boolean = true,
    onBackClick: (() -> Unit)? = null,
    subtitle: String? = null,
    scrollOffset: () -> Int = { 0 },
    topPadding: Boolean = false,
    @DrawableRes rightIcon: Int? = null,
    onRightActionPressed: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // topPadding keeps the bar below the status bar.
    Column(modifier = Modifier.fillMaxSize().let { if (topPadding) it.statusBarsPadding() else it }) {
        // An empty subtitle becomes null, so "" draws no second line rather than a blank one; this
        // bar's back button never gets a test tag.
        TopBar(
            title = title,
            subtitle = subtitle?.takeIf { it.isNotEmpty() },
            onBackClick = onBackClick.takeIf { isBackVisible },
            backTestTag = null,
            actionIcon = rightIcon,
            onActionClick = onRightActionPressed,
        )
        AnimatedVisibility(
            visible = scrollOffset() > 0,
            content = TopBarContainerSingletons.animatedVisibilityLambda,
        )
        content()
    }
}

/**
 * Lays out one bar row. Both side slots are fixed BUTTON_SIZE boxes drawn even when empty, so the
 * widths on either side stay equal and the weighted title column stays centred whether or not the
 * buttons show.
 */
@Composable
private fun TopBar(
    title: String,
    subtitle: String?,
    onBackClick: (() -> Unit)?,
    backTestTag: String?,
    @DrawableRes actionIcon: Int?,
    onActionClick: (() -> Unit)?,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(TOP_BAR_HEIGHT)
            .padding(horizontal = TOP_BAR_PADDING),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(modifier = Modifier.size(BUTTON_SIZE), contentAlignment = Alignment.Center) {
            if (onBackClick != null) {
                IconButton(
                    onClick = onBackClick,
                    modifier = backTestTag?.let { Modifier.testTag(it) } ?: Modifier,
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = null,
                        tint = DesignSystem.colors.icon.primary,
                    )
                }
            }
        }
        // weight(1f) gives the title column all the width left after the two 48 dp slots and 4 dp
        // of padding on each side; on a 360 dp wide bar that is 360 − 8 − 96 = 256 dp.
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A single line with an ellipsis keeps a long title from wrapping inside the fixed
            // TOP_BAR_HEIGHT row.
            Text(
                text = title,
                color = DesignSystem.colors.text.primary,
                fontSize = TITLE_SIZE,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            subtitle?.let {
                Text(
                    text = it,
                    color = DesignSystem.colors.text.secondary,
                    fontSize = SUBTITLE_SIZE,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        Box(modifier = Modifier.size(BUTTON_SIZE), contentAlignment = Alignment.Center) {
            if (actionIcon != null) {
                // The icon shows whenever actionIcon is set. Without onActionClick the button is
                // drawn but disabled, and ?.invoke skips the missing callback.
                IconButton(onClick = { onActionClick?.invoke() }, enabled = onActionClick != null) {
                    Icon(
                        painter = painterResource(actionIcon),
                        contentDescription = null,
                        tint = DesignSystem.colors.icon.primary,
                    )
                }
            }
        }
    }
}

/**
 * These sizes are shared by every bar here; TopBarContainerWithAction also reuses TOP_BAR_PADDING
 * and SUBTITLE_SIZE for its text button.
 */
private val TOP_BAR_HEIGHT = 56.dp
private val TOP_BAR_PADDING = 4.dp
private val BUTTON_SIZE = 48.dp
private val TITLE_SIZE = 17.sp
private val SUBTITLE_SIZE = 13.sp

/**
 * [TopBarContainer] whose action is a text button at the end of the bar (e.g. "Help").
 */
@Composable
fun TopBarContainerWithAction(
    title: String = "",
    hasBackButton: Boolean = true,
    subtitle: String? = null,
    testTag: String? = null,
    rightText: String,
    onBackClick: (() -> Unit)? = null,
    onRightButtonClick: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        // The Box stacks the text button over the bar, because TopBar itself takes no text action.
        Box(modifier = Modifier.fillMaxWidth()) {
            // A null icon and click leave the right slot an empty 48 dp box for the overlaid text
            // button to cover; testTag goes to the back button.
            TopBar(title, subtitle, onBackClick.takeIf { hasBackButton }, testTag, null, null)
            // CenterEnd with end padding TOP_BAR_PADDING lines the text up with the edge where an
            // action icon would otherwise sit.
            TextButton(onClick = onRightButtonClick, modifier = Modifier.align(Alignment.CenterEnd).padding(end = TOP_BAR_PADDING)) {
                Text(text = rightText, color = DesignSystem.colors.text.primary, fontSize = SUBTITLE_SIZE)
            }
        }
        content()
    }
}

/**
 * The top bar of a screen whose content scrolls outside it: the divider shows once hasScrolled is
 * set or scrollOffset is above 0.
 */
@Composable
fun wrapContentTopBar(
    title: String,
    hasScrolled: Boolean,
    onBackPressed: () -> Unit,
    scrollOffset: () -> Int,
    content: @Composable ColumnScope.() -> Unit,
) = TopBarContainer(
    title = title,
    onBackClick = onBackPressed,
    scrollValue = { if (hasScrolled) maxOf(scrollOffset(), 1) else scrollOffset() },
    content = content,
)
