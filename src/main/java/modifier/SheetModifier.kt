package modifier

import androidx.compose.ui.Modifier

/** The modifier a sheet's content is laid out with (SheetController.setSheetContent). */
typealias SheetModifier = Modifier
