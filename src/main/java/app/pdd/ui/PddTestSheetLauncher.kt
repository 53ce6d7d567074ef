/*
 * Implements the ConfigService hook by adding a new PddTestBottomSheet fragment into the
 * activity's root content container through a transaction.
 */
package app.pdd.ui

import androidx.fragment.app.FragmentManager
import config.ConfigService
import ru.altavan.feature_pdd.impl.presentation.view.PddTestBottomSheet

class PddTestSheetLauncher : ConfigService {
    override fun showPddTest(fragmentManager: FragmentManager) {
        fragmentManager.beginTransaction().add(android.R.id.content, PddTestBottomSheet.newInstance()).commit()
    }
}
