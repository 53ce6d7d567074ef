/*
 * Navigates the Plus flow inside one activity. It swaps fragments in the activity's container,
 * opens the card bottom sheet or the card binding activity, and finishes with an optional result.
 * Every fragment screen goes through replaceFragment. That method either clears the back stack and
 * replaces the container, or stacks the new fragment on top. Either way each fragment is tagged
 * and back-stacked under its class name, so back() can pop it.
 */
package ru.altavan.app.ui.main.plus.container

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import org.jetbrains.anko.startActivity
import ru.altavan.app.R
import ru.altavan.app.ui.main.plus.cancel.PlusCancelFragment
import ru.altavan.app.ui.main.plus.card_select.PlusCardSelectFragment
import ru.altavan.app.ui.main.plus.landing.PlusLandingFragment
import ru.altavan.app.ui.main.plus.processing.PlusProcessingContract
import ru.altavan.app.ui.main.plus.processing.PlusProcessingFragment
import ru.altavan.app.ui.main.plus.status.PlusStatusFragment
import ru.altavan.app.ui.main.wallet.card_binding.CardBindingActivity
import ru.altavan.app.widget.bank_card.CardSelectBottomSheet

class PlusRouterImpl(private val activity: AppCompatActivity) : PlusContainerContract.Router {

    // == Fields ==
    private val fm = activity.supportFragmentManager

    // == Public Methods ==
    override fun showPlusLandingScreen() {
        // Landing, failure and status screens clear the stack first and become the new base. Card
        // select, processing and cancel screens are layered on top.
        replaceFragment(PlusLandingFragment(), true)
    }

    override fun showPlusCardSelectScreen() {
        replaceFragment(PlusCardSelectFragment(), false)
    }

    override fun showProcessingScreen(renew: Boolean) {
        val fragment = PlusProcessingFragment()
        // The mode travels as the enum constant's name under a fixed key; for example, renew =
        // true stores RENEW's name.
        val bundle = Bundle().also {
            if (renew) {
                it.putString(
                    "ru.altavan.key.screen_state",
                    PlusProcessingContract.State.RENEW.name
                )
            } else {
                it.putString(
                    "ru.altavan.key.screen_state",
                    PlusProcessingContract.State.PURCHASE.name
                )
            }
        }
        fragment.arguments = bundle
        replaceFragment(fragment, false)
    }

    override fun showFailSubscribe() {
        replaceFragment(PlusFailFragment(), true)
    }

    override fun showPlusStatusScreen() {
        replaceFragment(PlusStatusFragment(), true)
    }

    override fun showSubCancelConfirmScreen(subId: String) {
        replaceFragment(PlusCancelFragment.newInstance(subId), false)
    }

    override fun showBindCardScreen() {
        // Extras go in as pairs through the anko helper.
        activity.startActivity<CardBindingActivity>(
            "extra_add_card_from_wallet" to true,
            "binding_source_type" to "menu"
        )
    }

    override fun showCardsBottomSheet() {
        CardSelectBottomSheet().show(fm, CardSelectBottomSheet::class.java.name)
    }

    override fun back() {
        activity.onBackPressed()
    }

    override fun finishActivity(result: Intent?) {
        // RESULT_OK is set only when a result is given.
        result?.let { activity.setResult(Activity.RESULT_OK, result) }
        activity.finish()
    }

    // == Private Methods ==
    private fun replaceFragment(fragment: Fragment, clearBackStack: Boolean) {
        // Any exception from the fragment manager is caught and the result is ignored, so a failed
        // transaction just leaves the screen unchanged.
        runCatching {
            val fragmentName = fragment::class.java.name

            if (clearBackStack) {
                // Pop one back stack entry for every fragment currently added
                fm.fragments.forEach { addedFragment ->
                    if (addedFragment != null) {
                        // With two fragments added, two entries are popped. Once the stack is
                        // empty, popBackStackImmediate returns false and does nothing.
                        fm.popBackStackImmediate()
                    }
                }
            }

            if (clearBackStack) {
                // Replace removes whatever is left in the container, and the transaction still
                // goes on the back stack.
                fm.beginTransaction()
                    .replace(R.id.activityPlusFragmentContainer, fragment, fragmentName)
                    .addToBackStack(fragmentName)
                    .commit()
            } else {
                // Add keeps the earlier fragments under the new one, so popping returns to them
                // intact.
                fm.beginTransaction()
                    .add(R.id.activityPlusFragmentContainer, fragment, fragmentName)
                    .addToBackStack(fragmentName)
                    .commit()
            }

        }
    }
}
