/*
 * Shows one centered caption made of plain text and two clickable segments, for usage conditions
 * and personal data, and passes the matching URL to onUrlClick. Each link click launches a
 * coroutine that holds a shared Mutex while the callback runs and for 500 ms after. A click that
 * arrives while the Mutex is locked does nothing. The Mutex is remembered across recompositions,
 * while the strings, styles and annotated text are rebuilt on every composition.
 */
package app.cpf.fields

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import app.config.DesignSystem
import app.resources2.ResourceIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Composable
fun PoliciesDisclaimerView(
    modifier: Modifier = Modifier,
    usageConditionsUrl: String,
    personalDataUrl: String,
    onUrlClick: (String)-> Unit,
){
    val coroutineScope = rememberCoroutineScope()
    // Held while a link click is handled, so repeated clicks are ignored
    val isProcessing = remember { mutableStateOf(Mutex(locked = false)) }

    val usageConditionsText = stringResource(ResourceIds.policies_usage_conditions)
    val usageConditionsClickText = stringResource(ResourceIds.policies_usage_conditions_link)
    val personalDataText = stringResource(ResourceIds.policies_personal_data)
    val personalDataClickText = stringResource(ResourceIds.policies_personal_data_link)

    // Checked before launching, so a click during a locked window starts no coroutine at all.
    fun isProcessing () = isProcessing.value.isLocked

    val textColor = DesignSystem.colors.text.secondary
    val linkColor = DesignSystem.colors.accent.primary
    val baseSpanStyle = DesignSystem.typography.caption.toSpanStyle().copy(color = textColor)
    // Links reuse the caption style and change only the color.
    val linkSpanStyle = baseSpanStyle.copy(color = linkColor)

    val annotatedString = buildAnnotatedString {
        withStyle(baseSpanStyle) {
            append(usageConditionsText)
        }

        withStyle(baseSpanStyle) {
            append(" ")
        }

        // Each link pushes two entries, a string annotation carrying the URL and a clickable link,
        // so two pops must follow its text.
        pushStringAnnotation(tag = "usageConditionsTag", annotation = usageConditionsUrl)
        pushLink(
            LinkAnnotation.Clickable(
                tag = usageConditionsUrl,
                styles = TextLinkStyles(style = linkSpanStyle),
                linkInteractionListener = {
                    if (!isProcessing()) {
                        // The callback runs on Dispatchers.Default while holding the lock for the
                        // call plus the 500 ms delay. For example, with a quick callback, a click
                        // at 0 ms locks until about 500 ms: a click at 300 ms is dropped and one
                        // at 600 ms is handled.
                        coroutineScope.launch(Dispatchers.Default) {
                            isProcessing.value.withLock {
                                onUrlClick(usageConditionsUrl)
                                delay(500)
                            }
                        }
                    }
                }
            ),
        )
        append(usageConditionsClickText)
        // The pops close the link and then the annotation, in reverse push order; without them,
        // link styling and click handling would spread over the text that follows.
        pop()
        pop()

        withStyle(baseSpanStyle) {
            append(" ")
            append(personalDataText)
            append(" ")
        }

        // Same pattern as the first link, only with the personal data URL.
        pushStringAnnotation(tag = "personalDataTag", annotation = personalDataUrl)
        pushLink(
            LinkAnnotation.Clickable(
                tag = personalDataUrl,
                styles = TextLinkStyles(style = linkSpanStyle),
                linkInteractionListener = {
                    if (!isProcessing()) {
                        coroutineScope.launch(Dispatchers.Default) {
                            isProcessing.value.withLock {
                                onUrlClick(personalDataUrl)
                                delay(500)
                            }
                        }
                    }
                }
            ),
        )
        append(personalDataClickText)
        pop()
        pop()
    }

    // Filling the width lets the centered alignment center the caption across the whole row.
    Text(
        modifier = modifier.fillMaxWidth(),
        text = annotatedString,
        style = DesignSystem.typography.caption.copy(textAlign = TextAlign.Center),
    )
}
