package payment.ui2

import ru.altavan.app.R

/**
 * Font ids read by name: the compact faces are the app's medium and regular fonts, the wide ones
 * its wide primary (bold) and secondary (medium) fonts.
 */
object FontRes {
    val compactMedium = R.font.medium
    val compactRegular = R.font.regular
    val wideBold = R.font.wideFontPrimary
    val wideMedium = R.font.wideFontSecondary
}
