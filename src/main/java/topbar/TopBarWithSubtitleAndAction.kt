/*
 * Lays out a header row above the caller's content in one full-size column: an optional back
 * chevron, a title block that takes all the width left over, and either a text action or a small
 * spacer at the end. Each optional part comes from a check made at composition: onBackClick or
 * subtitle being null, or actionTitle being empty. Nothing is remembered between recompositions.
 */
package topbar

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.config.DesignSystem
import app.ui.modifier.appClickable

/**
 * A screen under a top bar: back (where [onBackClick] is given), the [label] with its [subtitle] and a
 * dot where [hasNotification], and a text action at the end ([actionTitle]; an empty title shows none).
 */
@Composable
fun topBarWithSubtitleAndAction(
    label: String,
    hasNotification: Boolean,
    subtitle: String?,
    onBackClick: (() -> Unit)?,
    actionTitle: String,
    onActionClick: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DesignSystem.shapes.spacing.medium, vertical = DesignSystem.shapes.spacing.small),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With a null onBackClick no chevron is drawn at all, so the title starts right at the
            // row's padding.
            onBackClick?.let { onBack ->
                Image(
                    painter = painterResource(DesignSystem.icons.outline.medium.chevronLeft),
                    contentDescription = null,
                    modifier = Modifier.appClickable(showRipple = false, onClick = onBack),
                )
            }
            // The weight makes this column take whatever the chevron and the action leave, which
            // keeps the action pinned to the end however short the label is.
            Column(modifier = Modifier.weight(1f).padding(horizontal = DesignSystem.shapes.spacing.small)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(text = label, style = DesignSystem.typography.headline)
                    if (hasNotification) {
                        Box(
                            Modifier
                                .padding(start = DesignSystem.shapes.spacing.extraSmall)
                                .size(DesignSystem.shapes.spacing.small)
                                .background(DesignSystem.colors.accent.primary, CircleShape)
                        )
                    }
                }
                // Only null hides the subtitle; an empty string still adds an empty caption line
                // under the label.
                subtitle?.let { Text(text = it, style = DesignSystem.typography.caption, color = DesignSystem.colors.text.secondary) }
            }
            if (actionTitle.isNotEmpty()) {
                Text(
                    text = actionTitle,
                    style = DesignSystem.typography.body,
                    color = DesignSystem.colors.accent.primary,
                    modifier = Modifier.appClickable(showRipple = false, onClick = onActionClick),
                )
            } else {
                // Without an action, this spacer keeps a small gap at the end of the row.
                Spacer(Modifier.size(DesignSystem.shapes.spacing.small))
            }
        }
        // Content runs in the outer column's scope, so it sits below the header row.
        content()
    }
}
