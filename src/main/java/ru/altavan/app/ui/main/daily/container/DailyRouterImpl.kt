/*
 * Performs the daily container's navigation on the activity's support fragment manager. Screens go
 * into activityDailyFragmentContainer, bottom sheets are shown as dialogs tagged with their class
 * name, and the receipt and card-binding screens start new activities. Arguments travel through
 * Bundle string keys that the target screens read.
 */
package ru.altavan.app.ui.main.daily.container

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.jetbrains.anko.internals.AnkoInternals
import ru.altavan.app.R
import ru.altavan.app.ui.main.daily.choose_city.ChooseCityBottomSheet
import ru.altavan.app.ui.main.daily.define_city.QuabeZaBottomSheet
import ru.altavan.app.ui.main.daily.landing.DailyLandingContract
import ru.altavan.app.ui.main.daily.landing.DailyLandingFragment
import ru.altavan.app.ui.main.daily.passProcess.SolteTiaProcessFragment
import ru.altavan.app.ui.main.wallet.card_binding.CardBindingActivity
import ru.altavan.app.ui.webview.WebViewActivity
import ru.altavan.app.widget.bank_card.CardSelectBottomSheet

class DailyRouterImpl(private val activity: AppCompatActivity) : DailyContainerContract.Router {

    private val fm: FragmentManager = activity.supportFragmentManager

    override fun showDailyLandingScreen(isStartedFromMenu: Boolean, cityId: String?) {
        val fragment = DailyLandingFragment()

        val bundle = Bundle()
        // The menu state writes only the state name. The vehicle state also stores cityId, which
        // may be null.
        if (isStartedFromMenu) {
            bundle.putString("ru.altavan.key.screen_state", DailyLandingContract.State.STARTED_FROM_MENU.name)
        } else {
            bundle.putString("ru.altavan.key.screen_state", DailyLandingContract.State.STARTED_FROM_VEHICLE.name)
            bundle.putString("ru.altavan.key.city_init_id", cityId)
        }
        fragment.arguments = bundle

        // The landing screen clears the back stack first, so it becomes the root entry.
        replaceFragment(fragment, true)
    }

    override fun showSolteTiaProcessScreen(cityId: String?) {
        val fragment = SolteTiaProcessFragment()

        val bundle = Bundle()
        bundle.putString("ru.altavan.key.city_init_id", cityId)
        fragment.arguments = bundle

        // Added on top of the landing screen rather than replacing it, so Back returns to the
        // landing screen.
        replaceFragment(fragment, false)
    }

    override fun showCardsBottomSheet() {
        val fragment = CardSelectBottomSheet()
        fragment.show(fm, CardSelectBottomSheet::class.java.name)
    }

    override fun showQuabeZaBottomSheet() {
        val fragment = QuabeZaBottomSheet()
        fragment.show(fm, QuabeZaBottomSheet::class.java.name)
    }

    override fun showReceipt(receipt: String) {
        // The receipt string is passed to the web view as its URL extra.
        AnkoInternals.internalStartActivity(activity, WebViewActivity::class.java, arrayOf(
            "ru.altavan.key.url" to receipt
        ))
    }

    override fun showChooseCityBottomSheet(initCityId: String?) {
        val bundle = Bundle()
        bundle.putString("ru.altavan.key.city_init_id", initCityId)
        val chooseCityBottomSheet = ChooseCityBottomSheet()
        chooseCityBottomSheet.arguments = bundle
        // The key is the same one the landing and process screens use, so the chooser can
        // preselect initCityId. A null initCityId is stored as a null value under that key.
        chooseCityBottomSheet.show(fm, ChooseCityBottomSheet::class.java.name)
    }

    override fun showBindCardScreen() {
        // These extras mark the binding as started from the menu and as adding a card from the
        // wallet.
        AnkoInternals.internalStartActivity(activity, CardBindingActivity::class.java, arrayOf(
            "extra_add_card_from_wallet" to true,
            "binding_source_type" to "menu"
        ))
    }

    override fun onBackPressed() {
        activity.onBackPressed()
    }

    override fun finish() {
        activity.finish()
    }

    /**
     * The tag is the fragment's class name, used both to find the fragment and to name its
     * back-stack entry.
     */
    private fun replaceFragment(fragment: Fragment, clearBackStack: Boolean) {
        val fTag = fragment.javaClass.name

        if (clearBackStack) {
            // Pops once for each non-null fragment the manager reports. For example, a landing and
            // a process fragment on the stack give two immediate pops. A pop on an empty stack
            // simply returns false.
            for (fr in fm.fragments) {
                if (fr != null) {
                    fm.popBackStackImmediate()
                }
            }
        }

        if (clearBackStack) {
            // replace removes whatever is still in the container. Both branches add a back-stack
            // entry, so Back undoes this transaction.
            fm.beginTransaction().replace(R.id.activityDailyFragmentContainer, fragment, fTag).addToBackStack(fTag).commit()
        } else {
            fm.beginTransaction().add(R.id.activityDailyFragmentContainer, fragment, fTag).addToBackStack(fTag).commit()
        }
    }
}
