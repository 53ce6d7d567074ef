/*
 * Buffers and forwards OrderSummaryView calls for Moxy. Each call is wrapped in a ViewCommand
 * tagged with its method name and strategy, handed to the viewCommands queue, then played on every
 * attached view. The strategy decides what survives while no view is attached: SkipStrategy
 * commands are never stored, AddToEndSingleStrategy keeps the latest showReceipts for replay, and
 * OneExecutionStateStrategy holds hideLoading until a view receives it once. Commands kept in the
 * queue are replayed through their apply method on a view as it attaches.
 */
package ru.altavan.app.ui.main.orderSummary

import java.io.File

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

import ru.altavan.app.data.api.model.MapCoordinates
import ru.altavan.app.data.api.model.Order

/**
 * Acts both as an OrderSummaryView and as the holder of attached views and queued commands, so a
 * presenter holding this object reaches the real views only through the methods below.
 */
class `OrderSummaryView$$State` : MvpViewState<OrderSummaryView>(), OrderSummaryView {


    /**
     * Keeps the Order reference as given and replays showSummary on one view; the name string and
     * strategy class are what the queue's strategy sees when deciding whether to keep it.
     */
    inner class ShowSummaryCommand(val order: Order) : ViewCommand<OrderSummaryView>("showSummary", SkipStrategy::class.java) {
        override fun apply(view: OrderSummaryView) {
            view.showSummary(order)
        }
    }

    override fun showSummary(order: Order) {
        val command = ShowSummaryCommand(order)
        // Registers the command with its strategy before any view is touched; SkipStrategy keeps
        // nothing, so a summary sent while no view is attached is lost rather than shown later.
        viewCommands.beforeApply(command)

        // With an empty views set the method stops here and afterApply is never called; any
        // command its strategy stored in beforeApply therefore stays queued.
        if (hasNotView()) return

        // Each attached view gets the same Order instance; with two views attached, both are
        // updated.
        for (view in views)
            view.showSummary(order)

        // Lets the strategy react once delivery is done; this runs only when at least one view
        // received the call.
        viewCommands.afterApply(command)
    }


    inner class ShowOrderRouteCommand(val track: List<MapCoordinates>) : ViewCommand<OrderSummaryView>("showOrderRoute", SkipStrategy::class.java) {
        override fun apply(view: OrderSummaryView) {
            view.showOrderRoute(track)
        }
    }

    /**
     * Same flow as showSummary; the track list is passed on to every view as the same object, not
     * copied.
     */
    override fun showOrderRoute(track: List<MapCoordinates>) {
        val command = ShowOrderRouteCommand(track)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views)
            view.showOrderRoute(track)

        viewCommands.afterApply(command)
    }


    inner class FocusAreaCommand(val coordinates: List<MapCoordinates>) : ViewCommand<OrderSummaryView>("focusArea", SkipStrategy::class.java) {
        override fun apply(view: OrderSummaryView) {
            view.focusArea(coordinates)
        }
    }

    override fun focusArea(coordinates: List<MapCoordinates>) {
        val command = FocusAreaCommand(coordinates)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views)
            view.focusArea(coordinates)

        viewCommands.afterApply(command)
    }


    inner class FocusPointCommand(val coordinates: MapCoordinates) : ViewCommand<OrderSummaryView>("focusPoint", SkipStrategy::class.java) {
        override fun apply(view: OrderSummaryView) {
            view.focusPoint(coordinates)
        }
    }

    override fun focusPoint(coordinates: MapCoordinates) {
        val command = FocusPointCommand(coordinates)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views)
            view.focusPoint(coordinates)

        viewCommands.afterApply(command)
    }


    inner class DrawStartLocationCommand(val coordinates: MapCoordinates) : ViewCommand<OrderSummaryView>("drawStartLocation", SkipStrategy::class.java) {
        override fun apply(view: OrderSummaryView) {
            view.drawStartLocation(coordinates)
        }
    }

    override fun drawStartLocation(coordinates: MapCoordinates) {
        val command = DrawStartLocationCommand(coordinates)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views)
            view.drawStartLocation(coordinates)

        viewCommands.afterApply(command)
    }


    inner class DrawEndLocationCommand(val coordinates: MapCoordinates) : ViewCommand<OrderSummaryView>("drawEndLocation", SkipStrategy::class.java) {
        override fun apply(view: OrderSummaryView) {
            view.drawEndLocation(coordinates)
        }
    }

    override fun drawEndLocation(coordinates: MapCoordinates) {
        val command = DrawEndLocationCommand(coordinates)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views)
            view.drawEndLocation(coordinates)

        viewCommands.afterApply(command)
    }


    inner class ShowStartPlaceNameCommand(val address: String) : ViewCommand<OrderSummaryView>("showStartPlaceName", SkipStrategy::class.java) {
        override fun apply(view: OrderSummaryView) {
            view.showStartPlaceName(address)
        }
    }

    /**
     * Address strings are forwarded unchanged, empty ones included; this layer does no checks on
     * them.
     */
    override fun showStartPlaceName(address: String) {
        val command = ShowStartPlaceNameCommand(address)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views)
            view.showStartPlaceName(address)

        viewCommands.afterApply(command)
    }


    inner class ShowFinishPlaceNameCommand(val address: String) : ViewCommand<OrderSummaryView>("showFinishPlaceName", SkipStrategy::class.java) {
        override fun apply(view: OrderSummaryView) {
            view.showFinishPlaceName(address)
        }
    }

    override fun showFinishPlaceName(address: String) {
        val command = ShowFinishPlaceNameCommand(address)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views)
            view.showFinishPlaceName(address)

        viewCommands.afterApply(command)
    }


    /**
     * Carries no data; as a SkipStrategy command, a close requested while the screen is detached
     * is dropped and not performed when a view attaches again.
     */
    inner class CloseScreenCommand : ViewCommand<OrderSummaryView>("closeScreen", SkipStrategy::class.java) {
        override fun apply(view: OrderSummaryView) {
            view.closeScreen()
        }
    }

    override fun closeScreen() {
        val command = CloseScreenCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views)
            view.closeScreen()

        viewCommands.afterApply(command)
    }

    inner class OpenPdfCommand(val pdf: File) : ViewCommand<OrderSummaryView>("openPdf", SkipStrategy::class.java) {
        override fun apply(view: OrderSummaryView) {
            view.openPdf(pdf)
        }
    }

    /**
     * The File is forwarded as is; nothing here checks that it exists, and a request made with no
     * view attached is discarded, so the PDF is not opened later.
     */
    override fun openPdf(pdf: File) {
        val command = OpenPdfCommand(pdf)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views)
            view.openPdf(pdf)

        viewCommands.afterApply(command)
    }


    /**
     * The only command here using AddToEndSingleStrategy: storing a new one removes the earlier
     * ShowReceiptsCommand, so a view that attaches gets just the latest receipt list.
     */
    inner class ShowReceiptsCommand(val receipts: List<OrderSummaryReceipt>) : ViewCommand<OrderSummaryView>("showReceipts", AddToEndSingleStrategy::class.java) {
        override fun apply(view: OrderSummaryView) {
            view.showReceipts(receipts)
        }
    }

    override fun showReceipts(receipts: List<OrderSummaryReceipt>) {
        val command = ShowReceiptsCommand(receipts)
        viewCommands.beforeApply(command)

        // Because beforeApply already stored the command, returning here without views still
        // leaves the receipts to be shown on the next attach; when views are present they get them
        // now and the command also stays stored for later reattachments.
        if (hasNotView()) return

        for (view in views)
            view.showReceipts(receipts)

        viewCommands.afterApply(command)
    }


    /**
     * This and the error and loading commands below implement BaseView methods; they are
     * overridden here so they pass through the same queue as the screen's own methods.
     */
    inner class ShowNetworkErrorCommand : ViewCommand<OrderSummaryView>("showNetworkError", SkipStrategy::class.java) {
        override fun apply(view: OrderSummaryView) {
            view.showNetworkError()
        }
    }

    override fun showNetworkError() {
        val command = ShowNetworkErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views)
            view.showNetworkError()

        viewCommands.afterApply(command)
    }


    inner class ShowUnknownErrorCommand : ViewCommand<OrderSummaryView>("showUnknownError", SkipStrategy::class.java) {
        override fun apply(view: OrderSummaryView) {
            view.showUnknownError()
        }
    }

    override fun showUnknownError() {
        val command = ShowUnknownErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views)
            view.showUnknownError()

        viewCommands.afterApply(command)
    }

    inner class ShowErrorCommand(val message: String) : ViewCommand<OrderSummaryView>("showError", SkipStrategy::class.java) {
        override fun apply(view: OrderSummaryView) {
            view.showError(message)
        }
    }

    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views)
            view.showError(message)

        viewCommands.afterApply(command)
    }


    inner class ShowErrorPlaceHolderCommand(val show: Boolean, val error: String) : ViewCommand<OrderSummaryView>("showErrorPlaceHolder", SkipStrategy::class.java) {
        override fun apply(view: OrderSummaryView) {
            view.showErrorPlaceHolder(show, error)
        }
    }

    /**
     * Replaces the default body declared in OrderSummaryView, so calls reach each attached view's
     * own implementation; the flag and the error text always travel together as one command.
     */
    override fun showErrorPlaceHolder(show: Boolean, error: String) {
        val command = ShowErrorPlaceHolderCommand(show, error)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views)
            view.showErrorPlaceHolder(show, error)

        viewCommands.afterApply(command)
    }


    inner class ShowAuthorizationErrorCommand : ViewCommand<OrderSummaryView>("showAuthorizationError", SkipStrategy::class.java) {
        override fun apply(view: OrderSummaryView) {
            view.showAuthorizationError()
        }
    }

    override fun showAuthorizationError() {
        val command = ShowAuthorizationErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views)
            view.showAuthorizationError()

        viewCommands.afterApply(command)
    }


    inner class ShowNotFoundErrorCommand : ViewCommand<OrderSummaryView>("showNotFoundError", SkipStrategy::class.java) {
        override fun apply(view: OrderSummaryView) {
            view.showNotFoundError()
        }
    }

    override fun showNotFoundError() {
        val command = ShowNotFoundErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views)
            view.showNotFoundError()

        viewCommands.afterApply(command)
    }


    inner class ShowInternalServerErrorCommand : ViewCommand<OrderSummaryView>("showInternalServerError", SkipStrategy::class.java) {
        override fun apply(view: OrderSummaryView) {
            view.showInternalServerError()
        }
    }

    override fun showInternalServerError() {
        val command = ShowInternalServerErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views)
            view.showInternalServerError()

        viewCommands.afterApply(command)
    }


    inner class ShowBadGatewayErrorCommand : ViewCommand<OrderSummaryView>("showBadGatewayError", SkipStrategy::class.java) {
        override fun apply(view: OrderSummaryView) {
            view.showBadGatewayError()
        }
    }

    override fun showBadGatewayError() {
        val command = ShowBadGatewayErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views)
            view.showBadGatewayError()

        viewCommands.afterApply(command)
    }


    /**
     * The delay value is passed through untouched; as a SkipStrategy command, a loading indicator
     * requested while no view is attached is never shown.
     */
    inner class ShowLoadingCommand(val delay: Long) : ViewCommand<OrderSummaryView>("showLoading", SkipStrategy::class.java) {
        override fun apply(view: OrderSummaryView) {
            view.showLoading(delay)
        }
    }

    override fun showLoading(delay: Long) {
        val command = ShowLoadingCommand(delay)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views)
            view.showLoading(delay)

        viewCommands.afterApply(command)
    }


    /**
     * OneExecutionStateStrategy stores this command in beforeApply and removes it in afterApply,
     * so it is delivered once, either now or on the next attach.
     */
    inner class HideLoadingCommand : ViewCommand<OrderSummaryView>("hideLoading", OneExecutionStateStrategy::class.java) {
        override fun apply(view: OrderSummaryView) {
            view.hideLoading()
        }
    }

    override fun hideLoading() {
        val command = HideLoadingCommand()
        viewCommands.beforeApply(command)

        // Example: showLoading(300) and then hideLoading() are called while no view is attached;
        // the first is dropped, the second waits, and on reattach the view gets only hideLoading.
        if (hasNotView()) return

        for (view in views)
            view.hideLoading()

        // Removing the delivered command here keeps a later reattachment from hiding the loading
        // indicator a second time.
        viewCommands.afterApply(command)
    }

}
