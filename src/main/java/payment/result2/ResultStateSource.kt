/*
 * Supplies the current result screen state, which may be null.
 */
package payment.result2

import resultscreen.ResultScreenState

interface ResultStateSource {
    val resultState: ResultScreenState?
}
