/*
 * Composable contract to show a sheet, set its modifier and back-press allowance, and dismiss it.
 */
package app.sheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

interface SheetController {

    @Composable
    fun showSheet(content: () -> Unit)

    @Composable
    fun setSheetContent(
        modifier: Modifier,
        allowBackPress: Boolean
    )

    @Composable
    fun dismissSheet()
}
