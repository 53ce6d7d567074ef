/*
 * A single-method fun interface for showing the sheet, so a lambda can implement it.
 */
package sollatra

import androidx.fragment.app.FragmentManager
import ru.altavan.feature_main_screen.get_pb_sheet.api.entity.SollaTraArgument

fun interface SollaTraSheetNavigator {
    fun showSheet(fragmentManager: FragmentManager, argument: SollaTraArgument)
}
