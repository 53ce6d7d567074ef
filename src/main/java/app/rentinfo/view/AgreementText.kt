/*
 * Builds the agreement caption from string resources and finds the two agreement names inside the
 * full sentence. Where a name is found, its range is underlined and tagged. Taps on the caption
 * are then mapped to events through those tags.
 */
package app.rentinfo.view

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import app.config.DesignSystem
import app.resources2.ResourceIds
import modifier2.testId
import ru.altavan.feature_pb_rent_start.impl.presentation.info.InfoEvent
import ru.altavan.feature_pb_rent_start.impl.presentation.info.SollaTraState as ViewState
import ui.compose.captionSpanStyle

@Composable
internal fun AgreementText(
    state: ViewState,
    onEvent: (InfoEvent) -> Unit
) {
    val annotatedString = buildAnnotatedString {
        val fullText = stringResource(ResourceIds.agreementFullText)
        // Both names are lowercased before searching, and indexOf is case-sensitive, so they match
        // only a lowercase occurrence in the full text. Any other casing gives -1.
        val affiliationAgreement = stringResource(ResourceIds.affiliationAgreement).lowercase()
        val userAgreement = stringResource(ResourceIds.userAgreement).lowercase()

        val affilStartIndex = fullText.indexOf(affiliationAgreement)
        val userStartIndex = fullText.indexOf(userAgreement)

        // The end is computed even when the name is not found, so a start of -1 with a length of
        // 10 gives 9. It is only used inside the != -1 branches.
        val affilEndIndex = affilStartIndex + affiliationAgreement.length
        val userEndIndex = userStartIndex + userAgreement.length

        append(fullText)

        // A missing name leaves that part plain and unclickable instead of throwing.
        if (affilStartIndex != -1) {
            addStyle(
                captionSpanStyle(textDecoration = TextDecoration.Underline),
                affilStartIndex,
                affilEndIndex
            )
            // The click handler never reads the annotation value; only the tag's presence at the
            // tapped offset matters.
            addStringAnnotation(
                tag = "AffiliationAgreementTag",
                annotation = affiliationAgreement,
                start = affilStartIndex,
                end = affilEndIndex
            )
        }

        if (userStartIndex != -1) {
            addStyle(
                captionSpanStyle(textDecoration = TextDecoration.Underline),
                userStartIndex,
                userEndIndex
            )
            addStringAnnotation(
                tag = "UserAgreementTag",
                annotation = userAgreement,
                start = userStartIndex,
                end = userEndIndex
            )
        }
    }

    // The handler checks both tags at the tapped character offset, and both checks always run. If
    // the two ranges overlapped, one tap would send both events.
    ClickableText(
        text = annotatedString,
        modifier = Modifier.testId("PowerbankBookingAgreementTextTestId"),
        style = DesignSystem.typography.caption.copy(
            color = DesignSystem.colors.text.secondary
        )
    ) { offset ->
        annotatedString.getStringAnnotations("AffiliationAgreementTag", offset, offset)
            .firstOrNull()?.let {
                onEvent(InfoEvent.OnAffiliationAgreementClicked)
            }

        annotatedString.getStringAnnotations("UserAgreementTag", offset, offset)
            .firstOrNull()?.let {
                // Only the user agreement click carries the legal URL from state; the affiliation
                // click sends no data.
                onEvent(InfoEvent.OnUserAgreementClicked(state.legalAgreementUrl))
            }
    }
}
