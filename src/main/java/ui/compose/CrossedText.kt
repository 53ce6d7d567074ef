/*
 * Draws a string with a curved stroke painted across it, using the same parameters as Material
 * Text. A Box stacks the Text and a Canvas; the Canvas uses matchParentSize, so it takes the Box's
 * size, which the Text sets. Because the Canvas comes second, the arc is drawn on top of the
 * glyphs.
 */
package ui.compose

import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.Modifier
import androidx.compose.foundation.Canvas
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size

@Composable
fun CrossedText(
    modifier: Modifier = Modifier,
    text: String,
    lineColor: Color,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: (TextLayoutResult) -> Unit = { noOp(it) },
    style: TextStyle = LocalTextStyle.current,
) {
    // Box children draw in order, so the Canvas must follow the Text to land over it.
    Box {
        Text(
            text = text,
            modifier = modifier,
            color = color,
            fontSize = fontSize,
            fontStyle = fontStyle,
            fontWeight = fontWeight,
            fontFamily = fontFamily,
            letterSpacing = letterSpacing,
            textDecoration = textDecoration,
            textAlign = textAlign,
            lineHeight = lineHeight,
            overflow = overflow,
            softWrap = softWrap,
            maxLines = maxLines,
            minLines = minLines,
            onTextLayout = onTextLayout,
            style = style
        )
        // The caller's modifier reaches only the text; this child gets Modifier.
        Canvas(modifier = Modifier.matchParentSize()) {
            drawStrikeLine(lineColor, this)
        }
    }
}

/**
 * Default onTextLayout callback that ignores the layout result.
 */
private fun noOp(it: TextLayoutResult) {}

/**
 * The arc is scaled to the canvas size, so it stretches with the measured text.
 */
private fun drawStrikeLine(lineColor: Color, drawScope: DrawScope) {
    val width: Float = drawScope.size.width
    val height: Float = drawScope.size.height
    // With a 100 by 50 canvas, space is 180 and yPosition is 20, so the arc's oval spans (0, 20)
    // to (180, 70) and extends past the right and bottom edges.
    val space = width * 1.8f
    val yPosition = height/2.5f
    // drawArc takes spaceX as the start angle and spaceY as the sweep in degrees. With useCenter
    // false this gives an open arc from 200° to 280° clockwise, across the oval's upper left.
    val spaceX = 200f
    val spaceY = 80f

    // The arc starts at x = 0, y = yPosition and is space wide and height high.
    drawScope.drawArc(
        lineColor,
        spaceX,
        spaceY,
        false,
        Offset(0f, yPosition),
        Size(space, height),
        style = Stroke(5f, cap = StrokeCap.Round)
    )
}
