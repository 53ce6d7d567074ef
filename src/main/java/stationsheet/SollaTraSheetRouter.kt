/*
 * Opens and closes the power bank station's bottom sheets as fragments added to the container
 * whose id FlagrSettings.percentage gives. Only the station sheet gets a tag, so dismissSheet can
 * find it. The onboarding, timetable and offer sheets are added untagged, and dismissSheet never
 * removes them. Every call is its own committed transaction that stacks a fragment on the
 * container rather than replacing its content.
 */
package stationsheet

import androidx.fragment.app.FragmentManager
import configuration.api.FlagrSettings
import ru.altavan.feature_main_screen.pb_station.api.entity.SollaTraOffer
import ru.altavan.feature_main_screen.pb_station.api.entity.SollaTraTimetable
import ru.altavan.feature_main_screen.pb_station.impl.presentation.info.SollaTraBottomSheet
import ru.altavan.feature_main_screen.pb_station.impl.presentation.offer.BradaRioSheet
import ru.altavan.feature_main_screen.pb_station.impl.presentation.timetable.PbTimetableBottomSheet

/** The power bank station's sheet (opened from the map) and the sheets it opens, added over the screen in the configured container. */
class SollaTraSheetRouter(private val configurationRepository: FlagrSettings) {

    /**
     * Calling this twice adds two sheets under one tag, and each dismissSheet call removes only
     * one of them.
     */
    fun showSheet(fragmentManager: FragmentManager, sollaTraId: String) = add(fragmentManager, SollaTraBottomSheet.newInstance(sollaTraId), TAG)

    fun dismissSheet(fragmentManager: FragmentManager) {
        // Does nothing when no fragment carries the tag, for example once the station sheet is
        // already gone.
        fragmentManager.findFragmentByTag(TAG)?.let { fragmentManager.beginTransaction().remove(it).commit() }
    }

    fun showOnboarding(fragmentManager: FragmentManager, sollaTraId: String) =
        add(fragmentManager, ru.lanvino.feature_main_screen.pb_onboarding.impl.presentation.PrineRixBottomSheet.newInstance(sollaTraId), null)

    fun showTimetable(fragmentManager: FragmentManager, timetable: SollaTraTimetable) =
        add(fragmentManager, PbTimetableBottomSheet.newInstance(timetable), null)

    fun showOffer(fragmentManager: FragmentManager, offer: SollaTraOffer, sollaTraId: String) =
        add(fragmentManager, BradaRioSheet.newInstance(offer, sollaTraId), null)

    private fun add(fragmentManager: FragmentManager, sheet: androidx.fragment.app.Fragment, tag: String?) {
        // commit throws IllegalStateException if the fragment manager has already saved its state.
        fragmentManager.beginTransaction().add(configurationRepository.percentage, sheet, tag).commit()
    }

    companion object {
        /**
         * Any fragment added elsewhere under this tag is also what dismissSheet finds and removes.
         */
        const val TAG = "pb_station_sheet"
    }
}
