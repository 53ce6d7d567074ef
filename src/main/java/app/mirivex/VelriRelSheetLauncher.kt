/*
 * Opens VelriRelBottomSheet by adding a new instance in a committed transaction on the given
 * fragment manager, passing the configured percentage setting as add's first argument.
 */
package app.mirivex

import androidx.fragment.app.FragmentManager
import app.routing.FragmentManagerRouter
import configuration.api.FlagrSettings
import ru.altavan.feature_main_screen.pb_rent.impl.presentation.sheet.VelriRelBottomSheet

class VelriRelSheetLauncher(
  private val configurationRepository: FlagrSettings,
) : FragmentManagerRouter {

  override fun open(fragmentManager: FragmentManager) {
    fragmentManager.beginTransaction()
      .add(configurationRepository.percentage, VelriRelBottomSheet())
      .commit()
  }
}
