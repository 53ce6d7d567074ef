/*
 * Contract for a composable that draws a numbered sheet inside a caller's BoxScope and reports
 * button taps and errors through callbacks.
 */
package sheets

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

interface SheetPresenter {
    @Composable
    fun show(
        boxScope: BoxScope,
        sheetNumber: Int,
        buttonClick: () -> Unit,
        error: () -> Unit
    )
}
