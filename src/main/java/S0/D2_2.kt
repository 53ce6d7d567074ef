/*
 * A read-only holder for the settings of an app bar, so that a C2_2 can render them through plain
 * getters. It holds the content lambdas, text styles, alignment, height, insets and colors. Every
 * getter except getScrollBehavior returns its constructor argument unchanged.
 */
package S0

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * scrollBehavior is a plain constructor parameter, not a val, so it is never stored on the
 * instance.
 */
internal class D2_2(
    private val modifier: Modifier,
    private val title: @Composable () -> Unit,
    private val titleTextStyle: TextStyle,
    private val subtitle: (@Composable () -> Unit)?,
    private val subtitleTextStyle: TextStyle,
    private val titleHorizontalAlignment: Alignment.Horizontal,
    private val navigationIcon: @Composable () -> Unit,
    private val actions: @Composable RowScope.() -> Unit,
    private val expandedHeight: Dp,
    private val windowInsets: WindowInsets,
    private val colors: e4_2,
    scrollBehavior: i4_2?,
) {
    fun getTitle(): @Composable () -> Unit = title

    /**
     * A null value means no subtitle was supplied, so callers must check for null before invoking
     * it.
     */
    fun getSubtitle(): (@Composable () -> Unit)? = subtitle

    fun getNavigationIcon(): @Composable () -> Unit = navigationIcon

    fun getActions(): @Composable RowScope.() -> Unit = actions

    fun getWindowInsets(): WindowInsets = windowInsets

    fun getTitleTextStyle(): TextStyle = titleTextStyle

    fun getSubtitleTextStyle(): TextStyle = subtitleTextStyle

    fun getTitleHorizontalAlignment(): Alignment.Horizontal = titleHorizontalAlignment

    fun getModifier(): Modifier = modifier

    fun getExpandedHeight(): Dp = expandedHeight

    fun getColors(): e4_2 = colors

    // The scroll behavior is not retained; it is always reported as absent.
    fun getScrollBehavior(): i4_2? = null
}
