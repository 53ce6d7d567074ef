/*
 * Lays out order-detail sections in one design-system style: DefaultSection stacks two
 * subtitle-and-text pairs above a divider, and SectionTitle draws a standalone heading. Both take
 * horizontal content padding and section-top spacing from DesignSystem, so their edges line up.
 */
package app.ui.orderdetail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import ui.compose.SubTitleWithText
import app.ui.topbar.HorizontalDivider

/**
 * Section with two subtitles-texts.
 * @param subtitleOne - subtitle of the first text
 * @param subtitleTwo - subtitle of the second text
 * @param bodyOne - text shown under the first subtitle
 * @param bodyTwo - text shown under the second subtitle
 */

@Composable
fun DefaultSection(
    subtitleOne: String,
    subtitleTwo: String,
    bodyOne: String,
    bodyTwo: String,
    testTagOne: String = "",
    testTagTwo: String = "",
) {
    // The two padding calls stack: horizontal content padding on both sides first, then extra top
    // spacing, so the column starts below whatever is above it.
    Column(
        modifier = Modifier
            .padding(horizontal = DesignSystem.dimens.padding.content)
            .padding(top = DesignSystem.dimens.padding.sectionTop),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SubTitleWithText(
            title = subtitleOne,
            text = bodyOne,
            tag = testTagOne,
        )
        // Separates the two pairs; the second spacer sets the gap before the divider that closes
        // the section.
        Spacer(modifier = Modifier.height(height = DesignSystem.dimens.spacer.afterSubtitle))
        SubTitleWithText(
            title = subtitleTwo,
            text = bodyTwo,
            tag = testTagTwo,
        )
        Spacer(modifier = Modifier.height(height = DesignSystem.dimens.spacer.beforeDivider))
        HorizontalDivider()
    }
}


/**
 * A Section title.
 * */
@Composable
fun SectionTitle(
    title: String,
    modifier: Modifier = Modifier,
) {
    // Padding is appended to the caller's modifier and covers start, top and end only, matching
    // DefaultSection's insets with no bottom padding.
    Text(
        modifier = modifier.padding(
            start = DesignSystem.dimens.padding.content,
            top = DesignSystem.dimens.padding.sectionTop,
            end = DesignSystem.dimens.padding.content,
        ),
        text = title,
        textAlign = TextAlign.Start,
        style = DesignSystem.typography.title,
    )
}
