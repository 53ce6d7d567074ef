package app.ui.topbar

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

/**
 * Text in a design-system style. An unspecified colour keeps the style's own colour.
 */
@Composable
fun DesignSystemText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    style: TextStyle = LocalTextStyle.current,
    textAlign: TextAlign? = null,
) = Text(text = text, modifier = modifier, color = color, style = style, textAlign = textAlign)

/**
 * DesignSystemText for annotated text, with inline content (icons, spacers) placed by its ids.
 */
@Composable
fun DesignSystemAnnotatedText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    style: TextStyle = LocalTextStyle.current,
    textAlign: TextAlign? = null,
    inlineContent: Map<String, InlineTextContent> = emptyMap(),
) = Text(
    text = text,
    modifier = modifier,
    color = color,
    style = style,
    textAlign = textAlign,
    inlineContent = inlineContent,
)
