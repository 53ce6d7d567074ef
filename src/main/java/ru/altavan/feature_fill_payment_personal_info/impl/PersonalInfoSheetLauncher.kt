/*
 * Implements JalreNorSheetLauncher by adding FillPersonalDataBottomSheet to the given
 * FragmentManager under a fixed tag. When a fragment with that tag is already found, the call
 * returns without adding another.
 */
package ru.altavan.feature_fill_payment_personal_info.impl

import androidx.fragment.app.FragmentManager
import configuration.api.FlagrSettings
import paymentsheet.JalreNorSheetLauncher
import ru.altavan.feature_fill_payment_personal_info.api.entity.JalreNorSheetArgument

class PersonalInfoSheetLauncher(
    private val configurationRepository: FlagrSettings,
) : JalreNorSheetLauncher {

    private companion object {}

    override fun show(
        argument: JalreNorSheetArgument,
        fragmentManager: FragmentManager,
    ) {
        if (fragmentManager.findFragmentByTag("FillPersonalDataBottomSheetTag") != null) return

        // Inside apply, this is the new sheet, so that sheet is the fragment added to the
        // transaction.
        FillPersonalDataBottomSheet.newInstance(argument).apply {
            fragmentManager.beginTransaction()
                .add(
                    configurationRepository.percentage,
                    this,
                    "FillPersonalDataBottomSheetTag",
                )
                .commit()
        }
    }
}
