/*
 * Lays out a text with a composable placed inline after its last word. The content flows with the
 * text and wraps with it, rather than sitting beside the whole block. Its size comes only from the
 * placeholder passed in; the Box fills that space.
 */
package ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString

/**
 * This key ties the inline marker in the string to its entry in inlineContent, so both sides must
 * use this same value.
 */
private const val END_CONTENT_ID = "endContent"

/**
 * Text followed, on its last line, by the given content in a box the size of the placeholder.
 */
@Composable
fun TextWithEndContent(
    modifier: Modifier,
    text: String,
    placeholder: Placeholder,
    style: TextStyle,
    content: @Composable BoxScope.() -> Unit,
) {
    Text(
        text = buildAnnotatedString {
            append(text)
            // The space keeps the end content from touching the last word of the text.
            append(' ')
            appendInlineContent(END_CONTENT_ID)
        },
        modifier = modifier,
        style = style,
        inlineContent = mapOf(
            END_CONTENT_ID to InlineTextContent(placeholder) { Box(Modifier.fillMaxSize(), content = content) }
        ),
    )
}
