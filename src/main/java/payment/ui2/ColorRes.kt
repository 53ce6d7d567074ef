/*
 * Gathers colour resource ids from the app's R class into one object for this package's views.
 * Each value is an Int id, not a colour, so resolve it against a Context, for example with
 * ContextCompat.getColor.
 */
package payment.ui2

import ru.altavan.app.R

/**
 * Colour resource ids read by name, each the id of the resource of that name.
 */
object ColorRes {
    /**
     * Each property reads R.color by its own name, so renaming a colour resource breaks
     * compilation here.
     */
    val amountText = R.color.amountText
    val amountTextInverted = R.color.amountTextInverted
    val checkboxFill = R.color.checkboxFill
    val checkboxStroke = R.color.checkboxStroke
    val controlBorder = R.color.controlBorder
    val controlFill = R.color.controlFill
    val disabledFill = R.color.disabledFill
    val disabledMark = R.color.disabledMark
    val error = R.color.error
    val fieldStroke = R.color.fieldStroke
    val highlightedStroke = R.color.highlightedStroke
    val labelDefault = R.color.labelDefault
    val linkClicked = R.color.linkClicked
    val linkText = R.color.linkText
    val shimmer = R.color.shimmer
    val snackbarBackground = R.color.snackbarBackground
    val tooltipBackground = R.color.tooltipBackground
    val tooltipText = R.color.tooltipText
}
