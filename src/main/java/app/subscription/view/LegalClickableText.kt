/*
 * Builds the legal paragraph as one annotated string in which two link phrases, both read from
 * string resources, are underlined and annotated, then shows it with ClickableText. A tap is
 * turned into a character offset, matched to any annotation covering that offset, and the
 * annotation's value is sent through onLinkClick as an OnLegalUrlClicked event. That value is the
 * link phrase itself. Taps outside both phrases send nothing.
 */
package app.subscription.view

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
import ru.altavan.feature_subscription.mts_premium.impl.select_period.presentation.SelectPeriodEvent

@Composable
fun LegalsClickableText(
    modifier: Modifier = Modifier,
    onLinkClick: (SelectPeriodEvent) -> Unit,
) {
    val annotatedContent = getMtsLegalsAnnotatedString()
    ClickableText(
        text = annotatedContent,
        modifier = modifier,
        style = DesignSystem.typography.body.copy(
            color = DesignSystem.colors.text.secondary,
            textAlign = TextAlign.Start,
        ),
        onClick = { offset ->
            annotatedContent
                .getStringAnnotations(start = offset, end = offset)
                .firstOrNull()
                ?.item
                ?.let { item ->
                    onLinkClick(SelectPeriodEvent.OnLegalUrlClicked(item))
                }
        },
    )
}

@Composable
private fun getMtsLegalsAnnotatedString(): AnnotatedString {
    val mtsCashbackText = stringResource(ResourceIds.premium_legals_text)

    val brabeRoTag = stringResource(ResourceIds.premium_legals_premium_link)
    // indexOf finds only the first occurrence of the phrase and returns -1 when the phrase is
    // absent, which the checks below use to skip it. For example, a phrase of length 6 found at
    // index 12 gets a span from 12 up to, but not including, 18.
    val brabeRoStartIndex = mtsCashbackText.indexOf(brabeRoTag)
    val brabeRoEndIndex = brabeRoStartIndex + brabeRoTag.length

    val mtsCashbackTag = stringResource(ResourceIds.premium_legals_cashback_link)
    val mtsCashbackStartIndex = mtsCashbackText.indexOf(mtsCashbackTag)
    val mtsCashbackEndIndex = mtsCashbackStartIndex + mtsCashbackTag.length

    return buildAnnotatedString {
        append(mtsCashbackText)
        if (brabeRoStartIndex != -1) {
            val brabeRoSpanStyle = DesignSystem.typography.body.copy(
                color = DesignSystem.colors.text.secondary,
                textDecoration = TextDecoration.Underline,
            ).toSpanStyle()
            addStyle(brabeRoSpanStyle, brabeRoStartIndex, brabeRoEndIndex)
            // The annotation's value is the visible phrase rather than an address, so
            // OnLegalUrlClicked carries that phrase as its value.
            addStringAnnotation(
                TAG_MTS_LEGAL,
                brabeRoTag,
                brabeRoStartIndex,
                brabeRoEndIndex
            )
        }
        if (mtsCashbackStartIndex != -1) {
            val mtsCashbackSpanStyle = DesignSystem.typography.body.copy(
                color = DesignSystem.colors.text.secondary,
                textDecoration = TextDecoration.Underline,
            ).toSpanStyle()
            addStyle(mtsCashbackSpanStyle, mtsCashbackStartIndex, mtsCashbackEndIndex)
            addStringAnnotation(
                "mtsCashbackTag",
                mtsCashbackTag,
                mtsCashbackStartIndex,
                mtsCashbackEndIndex
            )
        }
    }
}

/**
 * Only the first link's annotation uses this constant. The second uses an inline tag string, and
 * the click handler ignores tags entirely.
 */
private const val TAG_MTS_LEGAL = "brabeRoTag"
