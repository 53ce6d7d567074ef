/*
 * Builds the annotated caption strings for the insurance conditions text. Each builder loads a
 * full sentence and one or two link phrases from resources, then finds each phrase's first
 * occurrence in the sentence. A found phrase is underlined and given a string annotation whose
 * item is the phrase itself. A phrase that is not found leaves that part of the text plain, with
 * no annotation, so taps on it do nothing.
 */
package insurance.promo2

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import app.resources2.ResourceIds
import ui.compose.captionRegularStyle

@Composable
fun buildPromoConditionsText(): AnnotatedString {
    return AnnotatedString.Builder().apply {
        val conditionsText = stringResource(id = ResourceIds.promoConditions)
        val linkText = stringResource(id = ResourceIds.promoConditionsLink)
        // Example: a link phrase of 10 characters found at index 30 gives the range 30 to 40, with
        // the end exclusive. If the phrase is missing, indexOf returns -1, but the range is only
        // used inside the guard below.
        val declineIndex = conditionsText.indexOf(linkText)
        val declineEndIndex = declineIndex + linkText.length
        append(conditionsText)
        if (declineIndex != -1) {
            addStyle(
                captionRegularStyle().copy(
                    textDecoration = TextDecoration.Underline,
                ).toSpanStyle(), declineIndex, declineEndIndex
            )
            // The annotation's item is the visible phrase itself, so callers identify the link by
            // its text.
            addStringAnnotation("insuranceTag", linkText, declineIndex, declineEndIndex)
        }
    }.toAnnotatedString()
}

@Composable
fun buildPromoLegalWithKidText(): AnnotatedString {
    return AnnotatedString.Builder().apply {
        val conditionsText = stringResource(id = ResourceIds.promoLegalWithKid)
        val linkText = stringResource(id = ResourceIds.promoLegalInsuranceLink)
        val declineIndex = conditionsText.indexOf(linkText)
        val declineEndIndex = declineIndex + linkText.length

        // The second phrase is searched for in the same sentence, independently of the first. Each
        // phrase is styled only if it is found, so either, both or neither may end up underlined.
        val conditionsText2 = stringResource(id = ResourceIds.promoLegalKidLink)
        val declineIndex2 = conditionsText.indexOf(conditionsText2)
        val declineEndIndex2 = declineIndex2 + conditionsText2.length

        append(conditionsText)
        if (declineIndex != -1) {
            addStyle(
                captionRegularStyle().copy(
                    textDecoration = TextDecoration.Underline,
                ).toSpanStyle(), declineIndex, declineEndIndex
            )
            addStringAnnotation("insuranceTag", linkText, declineIndex, declineEndIndex)
        }

        if (declineIndex2 != -1) {
            addStyle(
                captionRegularStyle().copy(
                    textDecoration = TextDecoration.Underline,
                ).toSpanStyle(), declineIndex2, declineEndIndex2
            )
            // The kidTag tag is what sets this link apart from the insuranceTag one; the item is
            // again the phrase text.
            addStringAnnotation("kidTag", conditionsText2, declineIndex2, declineEndIndex2)
        }
    }.toAnnotatedString()
}
