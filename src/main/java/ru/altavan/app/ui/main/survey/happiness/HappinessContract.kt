/*
 * Defines the contract between the happiness survey screen and its presenter: the presenter starts
 * from an order id and bike flag, then drives the view with list items, reasons, selections and
 * scroll requests.
 */
package ru.altavan.app.ui.main.survey.happiness

import ru.altavan.app.ui.base.list.RecyclerAdapterItem
import ru.altavan.app.ui.main.survey.model.SurveyCauseModel

interface HappinessContract {
    interface View {
        fun init(presenter: Presenter)
        fun notifyItems(data: List<RecyclerAdapterItem>)
        fun showReasons(data: List<SurveyCauseModel>)
        fun setRateItemChosen(selectedIndex: Int)
        fun scrollToEstimate()
        fun scrollToCauses()
        fun onSelectCause(position: Int, isChosen: Boolean)
        fun updateCustomCause(position: Int, customCause: String, isChosen: Boolean)
    }

    interface Presenter {
        fun init(orderId: String, isBike: Boolean)
        fun onSubmitClick()
    }
}
