/*
 * Declares the commands a presenter sends to the order summary screen: the order, its route and
 * end markers on a map, map focus, place names, receipts, a PDF to open and closing the screen.
 * Every method here except showReceipts is marked SkipStrategy, so Moxy neither stores nor replays
 * it for a view that attaches later.
 */
package ru.altavan.app.ui.main.orderSummary

import java.io.File

import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.altavan.app.data.api.model.MapCoordinates
import ru.altavan.app.data.api.model.Order
import ru.altavan.app.ui.base.BaseView

interface OrderSummaryView : BaseView {

    @StateStrategyType(SkipStrategy::class)
    fun showSummary(order: Order)

    @StateStrategyType(SkipStrategy::class)
    fun showOrderRoute(track: List<MapCoordinates>)

    @StateStrategyType(SkipStrategy::class)
    fun focusArea(coordinates: List<MapCoordinates>)

    @StateStrategyType(SkipStrategy::class)
    fun focusPoint(coordinates: MapCoordinates)

    @StateStrategyType(SkipStrategy::class)
    fun drawStartLocation(coordinates: MapCoordinates)

    @StateStrategyType(SkipStrategy::class)
    fun drawEndLocation(coordinates: MapCoordinates)

    @StateStrategyType(SkipStrategy::class)
    fun showStartPlaceName(address: String)

    @StateStrategyType(SkipStrategy::class)
    fun showFinishPlaceName(address: String)

    @StateStrategyType(SkipStrategy::class)
    fun closeScreen()

    @StateStrategyType(SkipStrategy::class)
    fun openPdf(pdf: File)

    /**
     * Left without an annotation; the generated state gives it AddToEndSingleStrategy, so the
     * newest receipt list is replayed to a view that attaches again.
     */
    fun showReceipts(receipts: List<OrderSummaryReceipt>)

    // Overridden only to change the state strategy; behaviour stays the base one
    @StateStrategyType(SkipStrategy::class)
    override fun showErrorPlaceHolder(show: Boolean, error: String) {
        super.showErrorPlaceHolder(show, error)
    }
}
