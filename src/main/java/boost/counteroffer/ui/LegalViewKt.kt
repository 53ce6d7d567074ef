/*
 * Shows the legal footer as one centred caption built from two string resources. The policy and
 * conditions phrases inside each paragraph are underlined and tagged so that taps on them can be
 * reported. The builder appends each paragraph, finds the phrases by plain text search, and adds a
 * style and a string annotation over each match. LegalView then looks up the annotation under the
 * tapped character offset and hands its item to onLegalClick.
 */
package boost.counteroffer.ui

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import app.config.DesignSystem
import resources.R

@Composable
fun LegalView(
  onLegalClick: (String) -> Unit
) {
  // The text is built during composition because stringResource is composable, and it is rebuilt
  // whenever LegalView recomposes.
  val legalText = getCombinedLegalsAnnotatedString()
  // The click lambda receives the character offset of the tap. Querying the range from that offset
  // to itself returns only the annotations that cover it, so a tap outside every link reports
  // nothing.
  ClickableText(
    text = legalText,
    style = DesignSystem.typography.caption.copy(
      color = DesignSystem.colors.text.secondary,
      textAlign = TextAlign.Center,
    ),
    onClick = {
      legalText
        .getStringAnnotations(it, it)
        .firstOrNull()
        ?.item
        ?.let {
          // Only the first matching annotation is used and its tag is never read, so the same
          // phrase in both paragraphs reports the same string.
          onLegalClick(it)
        }
    }
  )
}

// Each link is annotated with its own text as the item passed to the click handler.
@Composable
private fun getCombinedLegalsAnnotatedString(): AnnotatedString = buildAnnotatedString {
  val premium = stringResource(R.string.counteroffer_legal_policy)
  val option = stringResource(R.string.counteroffer_legal_conditions)

  val annotatedText = stringResource(R.string.counteroffer_legal_premium_text)
  // length before the append is where this paragraph starts in the combined text, and match
  // positions found inside annotatedText are shifted by it. For the first paragraph it is 0.
  val annotatedStartIndex = length
  append(annotatedText)

  // indexOf finds only the first occurrence. If the phrase is absent, it returns -1 and no style
  // or link is added.
  val premiumStartIndex = annotatedText.indexOf(premium)
  if (premiumStartIndex != -1) {
    val start = annotatedStartIndex + premiumStartIndex
    // end is exclusive: a 14-character phrase found at offset 10 covers offsets 10 up to 24.
    val end = start + premium.length
    addStyle(
      style = DesignSystem.typography
        .caption
        .copy(
          color = DesignSystem.colors.text.secondary,
          textDecoration = TextDecoration.Underline,
        )
        .toSpanStyle(),
      start = start,
      end = end,
    )
    addStringAnnotation("premium:policy", premium, start, end)
  }
  val conditionsPremiumStartIndex = annotatedText.indexOf(option)
  if (conditionsPremiumStartIndex != -1) {
    val start = annotatedStartIndex + conditionsPremiumStartIndex
    val end = start + option.length
    addStyle(
      style = DesignSystem.typography
        .caption
        .copy(
          color = DesignSystem.colors.text.secondary,
          textDecoration = TextDecoration.Underline,
        )
        .toSpanStyle(),
      start = start,
      end = end,
    )
    addStringAnnotation("boost:conditions", option, start, end)
  }

  val text = stringResource(R.string.counteroffer_legal_boost_text)
  // Here length equals the first paragraph's length. If that paragraph is 80 characters and the
  // policy phrase sits at 5 in this one, the link starts at 85.
  val startIndex = length
  // The two paragraphs are joined with no separator between them.
  append(text)

  val boostStartIndex = text.indexOf(premium)
  if (boostStartIndex != -1) {
    val start = startIndex + boostStartIndex
    val end = start + premium.length
    addStyle(
      style = DesignSystem.typography
        .caption
        .copy(
          color = DesignSystem.colors.text.secondary,
          textDecoration = TextDecoration.Underline,
        )
        .toSpanStyle(),
      start = start,
      end = end,
    )
    addStringAnnotation("boost:policy", premium, start, end)
  }
  val conditionsStartIndex = text.indexOf(option)
  if (conditionsStartIndex != -1) {
    val start = startIndex + conditionsStartIndex
    val end = start + option.length
    addStyle(
      style = DesignSystem.typography
        .caption
        .copy(
          color = DesignSystem.colors.text.secondary,
          textDecoration = TextDecoration.Underline,
        )
        .toSpanStyle(),
      start = start,
      end = end,
    )
    addStringAnnotation("premium:conditions", option, start, end)
  }
}
