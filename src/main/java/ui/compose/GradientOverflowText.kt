/*
 * The text layout writes an overflow flag into remembered state, and the draw step reads that flag
 * to decide whether to erase the right edge. The offscreen layer keeps the DstOut blend inside
 * this text's own layer, so only the glyphs fade and not what lies behind them.
 */
package ui.compose

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

/**
 * One line of text that, when it does not fit, fades out over its last 24 px instead of being cut
 * with an ellipsis.
 */
@Composable
fun GradientOverflowText(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Start,
    style: TextStyle = TextStyle.Default,
) {
    var overflows by remember { mutableStateOf(false) }
    BasicText(
        text = text,
        modifier = modifier
            .graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
            .drawWithContent {
                drawContent()
                if (overflows) {
                    // The fade is capped at the width: at 200 px it runs from 176 to 200, and at
                    // 10 px it covers the whole text.
                    val fade = 24f.coerceAtMost(size.width)
                    // DstOut removes the drawn text by the brush's alpha, so the text stays whole
                    // where the gradient is transparent and vanishes where it is black.
                    drawRect(
                        brush = Brush.horizontalGradient(
                            listOf(Color.Transparent, Color.Black),
                            startX = size.width - fade,
                            endX = size.width,
                        ),
                        blendMode = BlendMode.DstOut,
                    )
                }
            },
        style = style.copy(textAlign = textAlign),
        maxLines = 1,
        softWrap = false,
        overflow = TextOverflow.Clip,
        onTextLayout = { overflows = it.hasVisualOverflow },
    )
}
