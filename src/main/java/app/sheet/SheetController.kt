package app.sheet

import androidx.compose.runtime.Composable
import modifier.SheetModifier

interface SheetController {

    @Composable
    fun showSheet(content: () -> Unit)

    @Composable
    fun setSheetContent(
        modifier: SheetModifier,
        allowBackPress: Boolean
    )

    @Composable
    fun dismissSheet()
}
