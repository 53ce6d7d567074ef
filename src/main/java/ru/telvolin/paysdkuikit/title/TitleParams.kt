/*
 * Configuration for a title bar, held in a sealed class so that a when over TitleParams can cover
 * all three variants. TitleWithLogo and BareTitleParams always pass null title and subtitle text
 * and keep the default centered gravity. Only TitleWithRightIconQuestion forwards text and a
 * custom titleGravity to the base.
 */
package ru.telvolin.paysdkuikit.title

import alignment.Alignment
import android.view.Gravity

sealed class TitleParams(
    val titleText: String?,
    val subtitleText: String?,
    val showBackArrow: Boolean,

    val titleGravity: Int = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL,

    val fullScreen: Boolean
) {

    /**
     * Shows a logo from logoUrl at the given Alignment instead of text.
     */
    class TitleWithLogo(
        val logoUrl: String?,
        val position: Alignment,
        showBackArrow: Boolean,
        isFullScreen: Boolean
    ) : TitleParams(
        titleText = null,
        subtitleText = null,
        showBackArrow = showBackArrow,
        fullScreen = isFullScreen
    )

    class BareTitleParams(
        showBackArrow: Boolean = false,
        isFullScreen: Boolean
    ) : TitleParams(
        titleText = null,
        subtitleText = null,
        showBackArrow = showBackArrow,
        fullScreen = isFullScreen
    )

    /**
     * The back arrow defaults to shown here but hidden in BareTitleParams. The question icon stays
     * off unless rightIconQuestion is set.
     */
    class TitleWithRightIconQuestion(
        titleText: String? = null,
        subtitleText: String? = null,
        showBackArrow: Boolean = true,
        isFullScreen: Boolean,
        titleGravity: Int = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL,
        val rightIconQuestion: Boolean = false
    ) : TitleParams(
        titleText = titleText,
        subtitleText = subtitleText,
        showBackArrow = showBackArrow,
        fullScreen = isFullScreen,
        titleGravity = titleGravity
    )
}
