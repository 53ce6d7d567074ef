package biometric.connect.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import app.config.DesignSystem
import app.resources2.ResourceIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Shows the disclaimer resource as one text in which the pieces between "::" markers become
 * tappable links, each passing its URL to onUrlClick. For example, "Read ::terms:: and
 * ::privacy::." splits into "Read ", "terms", " and ", "privacy", "." and indexes 1 and 3 become
 * links.
 */
@Composable
fun PoliciesDisclaimerView(
    modifier: Modifier = Modifier,
    usageConditionsUrl : String,
    personalDataUrl : String,
    onUrlClick: (String) -> Unit
) {
    // Tied to this composition, so a click handler still running is cancelled when the view leaves
    // the screen.
    val coroutineScope = rememberCoroutineScope()
    // Ignores further taps while a link is being handled
    val isOneClick = remember { Mutex() }

    // Parts at positions 1 and 3 are the clickable links
    val split = stringResource(ResourceIds.policiesDisclaimer).split("::")
    val textStyle = DesignSystem.typography.bodyLarge.toSpanStyle().copy(color = DesignSystem.colors.text.secondary)
    // Links keep the body span style and swap only its color to the accent color.
    val style = textStyle.copy(color = DesignSystem.colors.accent.primary)

    val annotatedText = buildAnnotatedString {
        // Indexes 0, 2, 4 and any beyond get the plain style; a resource with fewer than two
        // markers yields no link.
        split.forEachIndexed { index, part ->
            when (index) {
                1 -> {
                    // This annotation spans only the link text, because pop() closes it right
                    // after the append.
                    pushStringAnnotation(tag = "usageConditionsTag", annotation = usageConditionsUrl)
                    withLink(
                        LinkAnnotation.Clickable(tag = usageConditionsUrl, styles = TextLinkStyles(style = style)) {
                            // Taps that arrive while an earlier handler holds the lock are
                            // dropped; withLock still serializes two taps that pass this check
                            // together.
                            if (!isOneClick.isLocked) {
                                coroutineScope.launch(Dispatchers.Main) {
                                    isOneClick.withLock {
                                        onUrlClick(usageConditionsUrl)
                                        // Keeps the lock for 500 ms after the callback, so
                                        // repeated taps in that window are ignored.
                                        delay(500)
                                    }
                                }
                            }
                        }
                    ) {
                        append(part)
                    }
                    pop()
                }
                // Same handling as index 1, but for personalDataUrl.
                3 -> {
                    pushStringAnnotation(tag = "personalDataTag", annotation = personalDataUrl)
                    withLink(
                        LinkAnnotation.Clickable(tag = personalDataUrl, styles = TextLinkStyles(style = style)) {
                            if (!isOneClick.isLocked) {
                                coroutineScope.launch(Dispatchers.Main) {
                                    isOneClick.withLock {
                                        onUrlClick(personalDataUrl)
                                        delay(500)
                                    }
                                }
                            }
                        }
                    ) {
                        append(part)
                    }
                    pop()
                }
                else -> {
                    withStyle(style = textStyle) { append(part) }
                }
            }
        }
    }

    // fillMaxWidth lets the centered alignment use the full width, while per-span colors come from
    // annotatedText.
    Text(
        text = annotatedText,
        style = DesignSystem.typography.bodyLarge.copy(textAlign = TextAlign.Center),
        modifier = modifier.fillMaxWidth()
    )

}
