/*
 * Shows an animated disclaimer under tariff packages. When it is visible, boost mode shows a
 * centered legal sentence with underlined, tappable link phrases above a boost caption, and any
 * other mode shows a plain subscription caption. The legal sentence is an AnnotatedString whose
 * string annotations hold each matched link phrase. A tap reads the annotation at the touched
 * character offset and passes that phrase to onEvent as LegalUrlClicked.
 */
package lorroDor.presentation.view

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.lorrodor.TariffPackagesEvent

@Composable
fun SubscriptionDisclaimerView(
    showDisclaimer: Boolean,
    isBoost: Boolean,
    onEvent: (TariffPackagesEvent) -> Unit,
) {
    // The content is keyed on the flag, so flipping showDisclaimer animates between the column and
    // an empty state.
    AnimatedContent(showDisclaimer) { show ->
        if (show) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = DesignSystem.spacing.screen.horizontal)
                    .padding(top = DesignSystem.spacing.screen.top),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Only the boost branch has tappable links; the subscription branch is static
                // text.
                if (isBoost) {
                    LegalText(onEvent)

                    Spacer(modifier = Modifier.height(DesignSystem.spacing.vertical))

                    Text(
                        text = stringResource(id = ResourceIds.boostDisclaimer),
                        modifier = Modifier,
                        color = DesignSystem.colors.text.secondary,
                        style = DesignSystem.typography.caption,
                    )
                } else {
                    Text(
                        text = stringResource(id = ResourceIds.subscriptionDisclaimer),
                        modifier = Modifier,
                        color = DesignSystem.colors.text.secondary,
                        style = DesignSystem.typography.caption,
                    )
                }
            }
        }
    }
}

@Composable
private fun LegalText(onEvent: (TariffPackagesEvent) -> Unit) {
    // Built without remember, so it is rebuilt on each recomposition; onClick captures this same
    // instance, so tap offsets match the drawn text.
    val annotatedString = getBoostLegalsAnnotatedString()

    ClickableText(
        text = annotatedString,
        modifier = Modifier,
        style = DesignSystem.typography.caption.copy(
            color = DesignSystem.colors.text.secondary,
            textAlign = TextAlign.Center,
        ),
        onClick = { offset ->
            // The annotation under the tapped offset carries the link text
            annotatedString.getStringAnnotations(start = offset, end = offset).firstOrNull()?.let { legal ->
                legal.item?.let {
                    // The payload is the visible link phrase itself, as stored by the annotation;
                    // a tap outside both phrases finds no annotation and sends nothing.
                    onEvent(TariffPackagesEvent.LegalUrlClicked(it))
                }
            }
        },
    )
}

@Composable
private fun getBoostLegalsAnnotatedString(): AnnotatedString {
    val builder = AnnotatedString.Builder()

    val fullText = stringResource(ResourceIds.boostLegalText)

    val policyText = stringResource(ResourceIds.policyLink)
    val boostText = stringResource(ResourceIds.boostLink)

    // indexOf finds only the first occurrence, or -1 when the phrase is absent. For example,
    // fullText "Read Policy" with policyText "Policy" gives start 5 and exclusive end 11. When
    // start is -1, the end is still computed but never used.
    val startIndexPolicy = fullText.indexOf(policyText)
    val endIndexPolicy = startIndexPolicy + policyText.length

    val startIndexBoost = fullText.indexOf(boostText)
    val endIndexBoost = startIndexBoost + boostText.length

    builder.append(fullText)

    if (startIndexPolicy != -1) {
        builder.addStyle(
            DesignSystem.typography.caption.copy(
                textDecoration = TextDecoration.Underline,
            ).toSpanStyle(),
            start = startIndexPolicy,
            end = endIndexPolicy,
        )
        // The tag name is never read back, because the click handler takes the first annotation at
        // the offset whatever its tag.
        builder.addStringAnnotation("policyTag", policyText, startIndexPolicy, endIndexPolicy)
    }

    // If the two phrases overlap, both annotations cover the shared characters, and a tap there
    // reports whichever annotation comes first.
    if (startIndexBoost != -1) {
        builder.addStyle(
            DesignSystem.typography.caption.copy(
                textDecoration = TextDecoration.Underline,
            ).toSpanStyle(),
            start = startIndexBoost,
            end = endIndexBoost,
        )
        builder.addStringAnnotation("boostTag", boostText, startIndexBoost, endIndexBoost)
    }

    return builder.toAnnotatedString()
}
