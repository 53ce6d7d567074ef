/*
 * Lays out a title on the left and a value on the right in one full-width row. The title takes the
 * leftover width and is drawn by GradientOverflowText. The value keeps its natural width and uses
 * the same style.
 */
package ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import modifier2.testId

@Composable
fun SubTitleWithText(
    modifier: Modifier = Modifier,
    title: String,
    text: String,
    titleStyle: TextStyle = subTitleStyle(),
    tag: String = "",
) {
    // The caller's modifier is applied to the Row only.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Row measures weighted children last, so the title gets only the width the value leaves
        // free and cannot push the value out. The 8dp end padding keeps a gap between them.
        GradientOverflowText(
            modifier = Modifier.weight(1f).padding(end = 8.dp),
            text = title,
            textAlign = TextAlign.Start,
            style = titleStyle,
        )
        // The value reuses titleStyle, since there is no separate style parameter for it.
        Text(
            modifier = Modifier.testId(tag),
            text = text,
            textAlign = TextAlign.End,
            style = titleStyle
        )
    }
}
