/*
 * Declares the navigation for the Plus flow: the status, card, failure and cancel screens, plus
 * going back, finishing the activity and swapping fragments.
 */
package ru.altavan.app.ui.main.plus.container

import android.content.Intent
import androidx.fragment.app.Fragment
import ru.altavan.app.ui.base.Router

interface PlusRouter : Router {

    fun showPlusStatusScreen()

    fun showCardsBottomSheet()
    fun showBindCardScreen()

    fun showFailSubscribe()

    fun showSubCancelConfirmScreen(subId: String)

    fun back()
    /**
     * The null default lets callers finish without setting a result.
     */
    fun finishActivity(result: Intent? = null)
    fun replaceFragment(fragment: Fragment)

}
