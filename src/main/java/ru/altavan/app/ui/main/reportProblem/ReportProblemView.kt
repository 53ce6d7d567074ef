/*
 * Declares what the report-problem presenter can tell its screen, on top of BaseView. The
 * interface-level annotation gives each method declared here AddToEndSingleStrategy.
 */
package ru.altavan.app.ui.main.reportProblem

import android.net.Uri
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.altavan.app.data.api.model.UserProblem
import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.ui.base.BaseView

@StateStrategyType(AddToEndSingleStrategy::class)
interface ReportProblemView : BaseView {

    /**
     * Overrides the BaseView method only to use SkipStrategy instead; the body just delegates to
     * the inherited default.
     */
    @StateStrategyType(SkipStrategy::class)
    override fun showErrorPlaceHolder(show: Boolean, error: String) {
        super.showErrorPlaceHolder(show, error)
    }

    fun enableSendButton(isEnabled: Boolean)
    fun closeScreen()
    fun showAddress(address: String?)
    fun onPhotoAdded()
    fun onPhotoRemoved(position: Int)
    fun savedEmailSuccess()
    fun setupPhoto(photos: List<Uri?>?)
    fun showAvailableProblems(problemsList: List<UserProblem>?)
    fun setupVehicleType(vehicleType: VehicleModel.Type?)
    fun exit()
    fun onCountRefresh(list: List<String>?)
}
