package presentation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.resources2.R

/**
 * The top bar demo: which bar variant ([tab]) in which [size] is shown over scrolling content.
 */
data class TopBarState(
    val tab: Tab = Tab.BackAndAction,
    val size: Size = Size.Large,
    val title: String = "Title",
    @StringRes val subtitleRes: Int = R.string.top_bar,
    @DrawableRes val iconRes: Int = R.drawable.ic_close,
) {
    enum class Tab { BackAndAction, Back, Action, TrailingIcon, BackAndTrailingIcon }

    enum class Size { Large, Small }
}
