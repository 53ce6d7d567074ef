/*
 * Picks one of three legal texts, in a full or short form, from the insurance request and two
 * feature flags. It then underlines each link phrase found in that text and attaches a string
 * annotation whose item is the phrase itself. A click handler can then look up which phrase sits
 * at a character offset. The builder is filled in a single pass and returned as an immutable
 * AnnotatedString.
 */
package app.startride.tariff

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import app.datetime.FeatureFlags
import app.resources2.ResourceIds
import androidx.compose.ui.text.style.TextDecoration
import ui.compose.captionSpanStyle

// Builds the legal notice with its tappable parts styled and annotated by tag.
@Composable
internal fun buildInsuranceText(withInsurance: Boolean, isFull: Boolean): AnnotatedString {
    // The insurance-tag flag is tested before the kid-tag flag, so when both are on, the kid text
    // is never chosen. When withInsurance is false, both flags are ignored and the plain legal
    // text is used.
    return if (withInsurance && FeatureFlags.InsuranceToggle.hasInsuranceTag()) {
        AnnotatedString.Builder().apply {
            // indexOf is case sensitive, so the lowercased legal link only matches if that exact
            // lowercase form appears in the chosen text; otherwise it stays unstyled.
            val (fullText: String, legalTag: String, insuranceTag: String) = when (isFull) {
                true -> Triple(
                    stringResource(ResourceIds.insuranceLegalFull),
                    stringResource(ResourceIds.legalLink).lowercase(),
                    stringResource(ResourceIds.insuranceLink),
                )

                false -> Triple(
                    stringResource(ResourceIds.insuranceLegalShort),
                    stringResource(ResourceIds.legalLink).lowercase(),
                    stringResource(ResourceIds.insuranceLink),
                )
            }
            // Only the first occurrence of each phrase is found. End is exclusive: a phrase of
            // length 5 starting at 12 spans 12 until 17. When a phrase is absent, start is -1 and
            // the end value means nothing, which the checks below guard against.
            val indexOfLegalTagStart = fullText.indexOf(legalTag)
            val indexOfLegalTagEnd = indexOfLegalTagStart + legalTag.length
            val indexOfInsuranceTagStart = fullText.indexOf(insuranceTag)
            val indexOfInsuranceTagEnd = indexOfInsuranceTagStart + insuranceTag.length
            // Offsets computed on fullText apply directly because it is the only content appended,
            // beginning at index 0 of the builder.
            append(fullText)
            if (indexOfLegalTagStart != -1) {
                addStyle(
                    captionSpanStyle(textDecoration = TextDecoration.Underline),
                    indexOfLegalTagStart,
                    indexOfLegalTagEnd,
                )
                // The annotation tag names the kind of link, while the item holds the matched
                // phrase; the click handler in LegalText forwards the item, not the tag.
                addStringAnnotation("legalTag", legalTag, indexOfLegalTagStart, indexOfLegalTagEnd)
            }
            if (indexOfInsuranceTagStart != -1) {
                addStyle(
                    captionSpanStyle(textDecoration = TextDecoration.Underline),
                    indexOfInsuranceTagStart,
                    indexOfInsuranceTagEnd,
                )
                addStringAnnotation(
                    "insuranceTag",
                    insuranceTag,
                    indexOfInsuranceTagStart,
                    indexOfInsuranceTagEnd,
                )
            }
        }.toAnnotatedString()
    } else if (withInsurance && FeatureFlags.InsuranceToggle.hasKidTag()) {
        AnnotatedString.Builder().apply {
            // Four values are destructured from a List because Pair and Triple hold at most three.
            // All four entries are Strings, matching the declared types.
            val (fullText: String, legalTag: String, insuranceTag: String, kidTag: String) = when (isFull) {
                true -> {
                    listOf(
                        stringResource(ResourceIds.kidInsuranceLegalFull),
                        stringResource(ResourceIds.legalLink).lowercase(),
                        stringResource(ResourceIds.insuranceLink),
                        stringResource(ResourceIds.kidInsuranceLink),
                    )
                }

                false -> {
                    listOf(
                        stringResource(ResourceIds.kidInsuranceLegalShort),
                        stringResource(ResourceIds.legalLink).lowercase(),
                        stringResource(ResourceIds.insuranceLink),
                        stringResource(ResourceIds.kidInsuranceLink),
                    )
                }
            }
            val indexOfLegalTagStart = fullText.indexOf(legalTag)
            val indexOfLegalTagEnd = indexOfLegalTagStart + legalTag.length
            val indexOfInsuranceTagStart = fullText.indexOf(insuranceTag)
            val indexOfInsuranceTagEnd = indexOfInsuranceTagStart + insuranceTag.length
            // If the kid phrase overlaps another phrase in the text, both styles and both
            // annotations cover the shared characters.
            val indexOfKidTagStart = fullText.indexOf(kidTag)
            val indexOfKidTagEnd = indexOfKidTagStart + kidTag.length
            append(fullText)
            if (indexOfLegalTagStart != -1) {
                addStyle(
                    captionSpanStyle(textDecoration = TextDecoration.Underline),
                    indexOfLegalTagStart,
                    indexOfLegalTagEnd,
                )
                addStringAnnotation("legalTag", legalTag, indexOfLegalTagStart, indexOfLegalTagEnd)
            }
            if (indexOfInsuranceTagStart != -1) {
                addStyle(
                    captionSpanStyle(textDecoration = TextDecoration.Underline),
                    indexOfInsuranceTagStart,
                    indexOfInsuranceTagEnd,
                )
                addStringAnnotation(
                    "insuranceTag",
                    insuranceTag,
                    indexOfInsuranceTagStart,
                    indexOfInsuranceTagEnd,
                )
            }
            if (indexOfKidTagStart != -1) {
                addStyle(
                    captionSpanStyle(textDecoration = TextDecoration.Underline),
                    indexOfKidTagStart,
                    indexOfKidTagEnd,
                )
                addStringAnnotation("kidTag", kidTag, indexOfKidTagStart, indexOfKidTagEnd)
            }
        }.toAnnotatedString()
    } else {
        // This is the fallback when insurance is not requested or neither insurance flag is set;
        // only the legal link is underlined and annotated.
        AnnotatedString.Builder().apply {
            val (fullText: String, legalTag: String) = when (isFull) {
                true -> Pair(
                    stringResource(ResourceIds.legalFull),
                    stringResource(ResourceIds.legalLink).lowercase(),
                )

                false -> Pair(
                    stringResource(ResourceIds.legalShort),
                    stringResource(ResourceIds.legalLink).lowercase(),
                )
            }
            val indexOfLegalTagStart = fullText.indexOf(legalTag)
            val indexOfLegalTagEnd = indexOfLegalTagStart + legalTag.length
            append(fullText)
            if (indexOfLegalTagStart != -1) {
                addStyle(
                    captionSpanStyle(textDecoration = TextDecoration.Underline),
                    indexOfLegalTagStart,
                    indexOfLegalTagEnd,
                )
                addStringAnnotation("legalTag", legalTag, indexOfLegalTagStart, indexOfLegalTagEnd)
            }
        }.toAnnotatedString()
    }
}
