/*
 * Shows the insurance legal text as tappable caption text. isPromo selects which annotated string
 * to build. A tap looks up the string annotation at the tapped character offset and passes its
 * item to onLinkClicked.
 */
package insurance.promo2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import ui.compose.captionRegularStyle

@Composable
fun renderInsuranceConditions(
    isPromo: Boolean,
    onLinkClicked: (String) -> Unit,
) {
    val annotatedString = if (isPromo) {
        buildPromoConditionsText()
    } else {
        buildPromoLegalWithKidText()
    }

    // The annotation tag is not checked, so a tap on an insuranceTag or kidTag span reports that
    // span's phrase. Taps outside any span do nothing.
    fun onClick(offset: Int) {
        annotatedString.getStringAnnotations(offset, offset).firstOrNull()?.let {
            it.item?.let(onLinkClicked)
        }
    }

    val textStyle = captionRegularStyle().copy(
        textAlign = TextAlign.Start
    )

    ClickableText(
        text = annotatedString,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = DesignSystem.dimens.spacing.large),
        style = textStyle
    ) { offset ->
        onClick(offset)
    }
}
