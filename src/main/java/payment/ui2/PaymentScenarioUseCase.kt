package payment.ui2

import ru.altavan.app.R

/**
 * The highlighted drawable state of the UI kit's check box (values/uikit_paysdk.xml), drawn with
 * the highlightedStroke ring.
 */
object PaymentScenarioUseCase {
    val stateHighlighted = R.attr.state_highlighted
}
