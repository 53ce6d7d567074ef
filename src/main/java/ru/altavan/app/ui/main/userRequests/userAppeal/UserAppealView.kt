/*
 * Moxy view contract for a user appeal screen; by default each command's latest call is kept in
 * view state and replayed when a view reattaches.
 */
package ru.altavan.app.ui.main.userRequests.userAppeal

import android.net.Uri
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.altavan.app.data.api.model.UserAppeal
import ru.altavan.app.ui.base.BaseView

@StateStrategyType(AddToEndSingleStrategy::class)
interface UserAppealView : BaseView {
    fun showUserAppeal(userAppeal: UserAppeal)
    fun setupPhoto(photos: List<Uri>)
    fun validateForm()
    fun updateUserAppealUI()

    /**
     * Skipped commands are not stored, so errors show only on a view attached at the time of the
     * call.
     */
    @StateStrategyType(SkipStrategy::class)
    override fun showErrorPlaceHolder(show: Boolean, error: String) {
        super.showErrorPlaceHolder(show, error)
    }
}
