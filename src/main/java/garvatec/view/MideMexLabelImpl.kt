/*
 * Implements SheetNavigator's GiftLabel composable by passing the modifier and enabled flag
 * straight to GiftPackageLabel.
 */
package garvatec.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.midemex.label.GiftPackageLabel
import app.sheets.navigation.SheetNavigator

class MideMexLabelImpl : SheetNavigator {

    @Composable
    override fun GiftLabel(modifier: Modifier, enabled: Boolean) {
        GiftPackageLabel(modifier, enabled)
    }

}
