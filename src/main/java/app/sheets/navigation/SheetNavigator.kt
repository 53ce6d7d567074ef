/*
 * Declares one composable, GiftLabel, which takes a modifier and a visibility flag.
 */
package app.sheets.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

interface SheetNavigator {

    @Composable fun GiftLabel(modifier: Modifier, isVisible: Boolean)

}
