/*
 * Shows the Boost legal text with two clickable link phrases, followed by a description paragraph.
 * getBoostLegalsAnnotatedString finds each link phrase inside the full legal string, underlines it
 * and attaches a string annotation. BoostPoliciesText renders that string and turns taps into
 * OnBoostPolicyLegalClick events. DescriptionContent is the entry point that places these pieces
 * in order.
 */
package boost.promotion.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import app.config.DesignSystem
import app.resources2.ResourceIds
import ru.altavan.feature_subscription.boost.impl.promotion.presentation.landing.ContainerEvent

@Composable
private fun BoostPoliciesText(onEvent: (ContainerEvent) -> Unit) {
    // The same AnnotatedString instance is used for drawing and for hit-testing in onClick, so the
    // annotation ranges match the rendered text.
    val binneneRadingBoostPolicyAnnotatedText = getBoostLegalsAnnotatedString()
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // onClick looks up the annotations covering the tapped character offset. A tap outside
        // both links finds none, so no event is sent. The event carries the annotation's tag
        // ("policyTag" or "boostTag"), not the annotated phrase.
        ClickableText(
            text = binneneRadingBoostPolicyAnnotatedText,
            modifier = Modifier.padding(horizontal = DesignSystem.shapes.spacing.elevations),
            style = DesignSystem.typography.body.copy(
                color = DesignSystem.theme.accent.primary,
                textAlign = TextAlign.Center,
            ),

            onClick = { offset ->
                binneneRadingBoostPolicyAnnotatedText.getStringAnnotations(
                    start = offset,
                    end = offset
                ).firstOrNull()?.tag?.let { tag ->
                    onEvent(
                        ContainerEvent.OnBoostPolicyLegalClick(
                            tag
                        )
                    )
                }
            }
        )
    }
}

@Composable
internal fun DescriptionContent(onEvent: (ContainerEvent) -> Unit) {
    // DescriptionContent has no layout of its own, so these three children are arranged by the
    // caller's layout.
    BoostPoliciesText(onEvent)
    Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.gap))
    Text(
        stringResource(ResourceIds.DescriptionText),
        modifier = Modifier
            .padding(horizontal = DesignSystem.shapes.spacing.elevations)
            .padding(bottom = DesignSystem.shapes.paddings.contentBottom),
        color = DesignSystem.theme.accent.primary,
        textAlign = TextAlign.Center,
        style = DesignSystem.typography.body,
    )
}

@Composable
private fun getBoostLegalsAnnotatedString(): AnnotatedString {
    // buildAnnotatedString is inline, which lets the composable stringResource calls run inside
    // its builder.
    return buildAnnotatedString {
        val legalsText = stringResource(ResourceIds.BoostLegalsText)
        val policyText = stringResource(ResourceIds.BoostLegalsPolicy)
        val boostText = stringResource(ResourceIds.BoostLegalsBoost)
        // indexOf finds only the first occurrence and returns -1 when the phrase is missing. In
        // that case the computed end becomes length - 1, which is why both spans are guarded
        // below. For example, a 6-character phrase found at index 10 gets the end-exclusive range
        // 10..16.
        val policyStart = legalsText.indexOf(policyText)
        val policyEnd = policyStart + policyText.length
        val boostStart = legalsText.indexOf(boostText)
        val boostEnd = boostText.length + boostStart
        append(legalsText)
        // Links are underlined and tagged with their own text
        if (policyStart != -1) {
            // The span copies the body style but adds an underline, so the link keeps the
            // surrounding colour.
            addStyle(
                DesignSystem.typography.body.copy(
                    color = DesignSystem.theme.accent.primary,
                    textDecoration = TextDecoration.Underline,
                ).toSpanStyle(),
                policyStart,
                policyEnd
            )
            // The event receives this tag.
            addStringAnnotation(
                tag = "policyTag",
                annotation = policyText,
                start = policyStart,
                end = policyEnd
            )
        }
        // Same handling as the policy link, but for the boost phrase; it is skipped when that
        // phrase is absent.
        if (boostStart != -1) {
            addStyle(
                DesignSystem.typography.body.copy(
                    color = DesignSystem.theme.accent.primary,
                    textDecoration = TextDecoration.Underline,
                ).toSpanStyle(),
                boostStart,
                boostEnd
            )
            // A tap inside this range produces an event with tag "boostTag".
            addStringAnnotation(
                tag = "boostTag",
                annotation = boostText,
                start = boostStart,
                end = boostEnd
            )
        }
    }
}
