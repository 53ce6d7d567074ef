/*
 * Lays out a horizontally centered message: the caller's TopPart content, a title styled by
 * TitleLevel, and a secondary-colored subtitle only when one is given. The caller's modifier comes
 * first in the chain, and full width and side padding are added after it.
 */
package app.ui.topbar

import androidx.compose.runtime.Composable
import app.config.DesignSystem
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding

/**
 * Message page: [topPart] followed by [title] and an optional [subtitle], centered horizontally.
 */
@Composable
fun CenteredMessage(
    modifier: Modifier = Modifier,
    topPart: TopPart,
    title: String,
    titleLevel: TitleLevel = TitleLevel.Title2,
    subtitle: String? = null
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = DesignSystem.shapes.spacing.horizontal),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // TopPart draws its own content here, above the title, with one large gap between them.
        topPart.Content()

        Spacer(Modifier.height(DesignSystem.shapes.spacing.large))

        Text(
            text = title,
            style = when (titleLevel) {
                // The when has no else branch, so a new TitleLevel value fails to compile until it
                // is mapped to a style here; the default Title2 maps to title2.
                TitleLevel.Title0 -> DesignSystem.typography.title0
                TitleLevel.Title1 -> DesignSystem.typography.title1
                TitleLevel.Title2 -> DesignSystem.typography.title2
            },
            textAlign = TextAlign.Center
        )

        // A null subtitle skips both the spacer and the text, so the column ends at the title with
        // no trailing gap.
        subtitle?.let {
            Spacer(Modifier.height(DesignSystem.shapes.spacing.large))
            Text(
                text = it,
                style = DesignSystem.typography.subtitle,
                color = DesignSystem.colors.text.secondary,
                textAlign = TextAlign.Center
            )
        }
    }
}
