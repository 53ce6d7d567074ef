/*
 * Shows the legal caption as one centred, tappable text: the old-subscription text followed
 * directly by the new-subscription text. In each part the builder underlines the first occurrence
 * of the policy link text and of the conditions link text, and tags each range with a string
 * annotation. The click handler finds the annotation under the tapped offset and sends its tag in
 * a BoostPolicyLegalClick event, so only taps on one of up to four tagged ranges reach onEvent.
 */
package app.boost.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import app.config.DesignSystem
import app.resources2.ResourceIds
import boost.migration.ui.SymeLixEvent

/**
 * Вывод кликабельного сообщения с условиями и политикой
 * Здесь инкапсулирована логика создания сообщения и обработки кликов
 */
@Composable
internal fun CombinedPoliciesText(onEvent: (SymeLixEvent) -> Unit) {
    // Rebuilt on every composition because it reads string resources. The click lambda captures
    // this same instance, so the offsets it checks match the drawn text.
    val annotatedText = buildCombinedLegalsText()
    val textStyle = DesignSystem.typography.caption.copy(
        color = DesignSystem.colors.text.secondary,
        textAlign = TextAlign.Center,
    )

    // A tap outside every annotated range finds no annotation and is ignored. The annotation's
    // tag, which tells the documents apart, is forwarded.
    ClickableText(
        text = annotatedText,
        modifier = Modifier.padding(horizontal = DesignSystem.dimensions.spacing.medium),
        style = textStyle,
        onClick = { offset ->
            val legalLinkName = annotatedText.getStringAnnotations(offset, offset).firstOrNull()?.tag

            if (legalLinkName == null) return@ClickableText

            onEvent(SymeLixEvent.BoostPolicyLegalClick(legalLinkName))
        },
    )
}

/**
 * Строим собщение с аннотированными значениямии для определения нажатых участков
 */
@Composable
private fun buildCombinedLegalsText(): AnnotatedString {
    // The link texts must appear exactly inside the legal texts. Otherwise indexOf returns -1 and
    // that link stays plain and cannot be tapped.
    val policyText = stringResource(ResourceIds.policyLinkText)
    val conditionsText = stringResource(ResourceIds.conditionsLinkText)
    val oldSubscriptionText = stringResource(ResourceIds.oldSubscriptionLegalText)

    return buildAnnotatedString {

        // This is the offset where the current part starts in the combined string. It is 0 here
        // because nothing has been appended yet.
        var oldSubStart = length
        append(oldSubscriptionText)

        // indexOf finds only the first occurrence, so a link text that repeats is tagged once per
        // part.
        var index = oldSubscriptionText.indexOf(policyText)
        if (index != -1) {
            // This turns the index within the part into an index in the whole string, and end is
            // exclusive. For example, a 6-character policy text at index 12 of the first part
            // gives the range 12 until 18.
            val start = index + oldSubStart
            val end = start + policyText.length

            addStyle(
                DesignSystem.typography.caption.copy(
                    color = DesignSystem.colors.text.secondary,
                    textDecoration = TextDecoration.Underline,
                ).toSpanStyle(),
                start,
                end,
            )
            // The click handler forwards only the tag. It never reads the item value.
            addStringAnnotation("premium:policy", policyText, start = start, end = end)
        }

        index = oldSubscriptionText.indexOf(conditionsText)
        if (index != -1) {
            val start = index + oldSubStart
            val end = start + conditionsText.length
            addStyle(
                DesignSystem.typography.caption.copy(
                    color = DesignSystem.colors.text.secondary,
                    textDecoration = TextDecoration.Underline,
                ).toSpanStyle(),
                start,
                end,
            )
            addStringAnnotation("boost:conditions", conditionsText, start = start, end = end)
        }

        val premiumText = stringResource(ResourceIds.newSubscriptionLegalText)
        // This moves the base offset to the end of the old-subscription text. With a 40-character
        // first part, a link at index 5 here starts at 45.
        oldSubStart = length
        append(premiumText)

        index = premiumText.indexOf(policyText)
        if (index != -1) {
            val start = index + oldSubStart
            val end = start + policyText.length

            addStyle(
                DesignSystem.typography.caption.copy(
                    color = DesignSystem.colors.text.secondary,
                    textDecoration = TextDecoration.Underline,
                ).toSpanStyle(),
                start,
                end,
            )
            // This tag differs from the policy tag used in the first part, so the forwarded name
            // shows which part's link was tapped.
            addStringAnnotation("boost:policy", policyText, start = start, end = end)
        }

        index = premiumText.indexOf(conditionsText)
        if (index != -1) {
            val start = index + oldSubStart
            val end = start + conditionsText.length
            addStyle(
                DesignSystem.typography.caption.copy(
                    color = DesignSystem.colors.text.secondary,
                    textDecoration = TextDecoration.Underline,
                ).toSpanStyle(),
                start,
                end,
            )
            addStringAnnotation("premium:conditions", conditionsText, start = start, end = end)
        }

    }
}
