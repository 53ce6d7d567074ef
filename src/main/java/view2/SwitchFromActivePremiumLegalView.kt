/*
 * Renders the legal footer: a centred caption whose policy and conditions phrases are underlined
 * and clickable, followed by a line about the next purchase. buildLegalText finds each phrase
 * inside the full legal string and marks its range with a style and a tagged annotation.
 * LegalView's click handler reads the tag under the tapped character and reports it as
 * OnBoostPolicyLegalClick.
 */
package view2

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import app.boost.migration.ViewEvent
import app.resources2.ResourceIds
import app.config.DesignSystem

@Composable
internal fun LegalView(
    onEvent: (ViewEvent) -> Unit,
    nextPurchase: String,
) {
    // Rebuilt on each recomposition, and this same instance is captured by the click handler, so
    // the offsets it checks match the ranges that were drawn.
    val annotatedText = buildLegalText()

    ClickableText(
        text = annotatedText,
        modifier = Modifier
            .padding(top = DesignSystem.spacing.padding.large)
            .padding(horizontal = DesignSystem.spacing.padding.medium),
        style = DesignSystem.typography.caption.copy(
            color = DesignSystem.colors.text.secondary,
            textAlign = TextAlign.Center
        ),
        onClick = { offset ->
            annotatedText.getStringAnnotations(
                start = offset,
                end = offset
            ).firstOrNull()?.tag?.let { tag ->
                onEvent(ViewEvent.OnBoostPolicyLegalClick(tag))
            }
        }
    )

    // nextPurchase is passed as the format argument of the resource string, so where it appears
    // depends on that string.
    Text(
        text = stringResource(
            ResourceIds.legal_next_purchase,
            nextPurchase
        ),
        modifier = Modifier
            .padding(top = DesignSystem.spacing.padding.small)
            .padding(horizontal = DesignSystem.spacing.padding.medium),
        style = DesignSystem.typography.caption.copy(
            color = DesignSystem.colors.text.secondary,
            textAlign = TextAlign.Center
        )
    )
}

@Composable
private fun buildLegalText(): AnnotatedString {
    return buildAnnotatedString {
        val policyLabel = stringResource(ResourceIds.legal_policy)
        val conditionsLabel = stringResource(ResourceIds.legal_conditions)
        val legalText = stringResource(ResourceIds.legal_full)

        // Смещение, с которого текст начинается в билдере
        val offset = length
        append(legalText)

        // Позиция ссылки на политику
        val policyIndex = legalText.indexOf(policyLabel)
        if (policyIndex != -1) {
            val policyStart = policyIndex + offset
            val policyEnd = policyStart + policyLabel.length

            // Underline is added on top of the caption style, so the link keeps the secondary text
            // color.
            addStyle(
                style = DesignSystem.typography.caption.copy(
                    color = DesignSystem.colors.text.secondary,
                    textDecoration = TextDecoration.Underline
                ).toSpanStyle(),
                start = policyStart,
                end = policyEnd
            )

            // The click handler forwards the tag of the first annotation at the offset.
            addStringAnnotation(
                tag = "boost:policy",
                annotation = policyLabel,
                start = policyStart,
                end = policyEnd
            )
        }

        // Позиция ссылки на условия
        val conditionsIndex = legalText.indexOf(conditionsLabel)
        // Same steps as for the policy phrase; the two ranges are computed independently, so each
        // phrase is linked whether or not the other was found.
        if (conditionsIndex != -1) {
            val conditionsStart = offset + conditionsIndex
            val conditionsEnd = conditionsStart + conditionsLabel.length

            addStyle(
                style = DesignSystem.typography.caption.copy(
                    color = DesignSystem.colors.text.secondary,
                    textDecoration = TextDecoration.Underline
                ).toSpanStyle(),
                start = conditionsStart,
                end = conditionsEnd
            )

            // boost:conditions is the tag the click handler forwards for this phrase.
            addStringAnnotation(
                tag = "boost:conditions",
                annotation = conditionsLabel,
                start = conditionsStart,
                end = conditionsEnd
            )
        }
    }
}
