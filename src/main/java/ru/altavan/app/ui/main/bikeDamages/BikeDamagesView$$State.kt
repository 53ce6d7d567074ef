/*
 * Records each call a presenter makes on BikeDamagesView and forwards it to whatever views are
 * attached, so views can detach and reattach without losing screen state. Each override wraps its
 * arguments in an inner command and hands it to viewCommands.beforeApply. It then returns if no
 * view is attached, or otherwise calls the same method on every attached view and finishes with
 * afterApply. The strategy class passed to each command's constructor decides whether the command
 * is kept for replay, replayed once, or only delivered to views present at call time. Replay runs
 * the stored commands' apply methods against a newly attached view.
 */
package ru.altavan.app.ui.main.bikeDamages

import android.net.Uri
import android.view.View
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import ru.altavan.app.data.api.model.BikeDamageResponse
import ru.altavan.app.data.api.model.ScooterDamageResponse
import ru.altavan.app.data.api.model.VehicleModel

/**
 * Implements the view interface itself, so the presenter can call this object as if it were the
 * view; the attached views are held in the views collection inherited from MvpViewState.
 */
class `BikeDamagesView$$State` : MvpViewState<BikeDamagesView>(), BikeDamagesView {
    override fun setVehicleNumber(vehicleNumber: String) {
        val command =
            SetVehicleNumberCommand(
                vehicleNumber,
            )
        // beforeApply runs before the attachment check so the strategy can record the command even
        // when no view is present; with AddToEndSingleStrategy, calling setVehicleNumber("A1") and
        // then setVehicleNumber("B2") leaves only the "B2" command queued.
        viewCommands.beforeApply(command)

        // Returning here skips both delivery and afterApply, so a kept command waits in the queue
        // and is applied when a view attaches.
        if (hasNotView()) return

        // Several views may share one state; each receives the same arguments in iteration order.
        for (view in views) {
            view.setVehicleNumber(vehicleNumber)
        }

        // afterApply lets the strategy adjust the queue after delivery; AddToEndSingleStrategy
        // keeps the command, while OneExecutionStateStrategy removes it here.
        viewCommands.afterApply(command)
    }

    override fun showBikeAddress(bikeAddress: String) {
        val command =
            ShowBikeAddressCommand(
                bikeAddress,
            )
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showBikeAddress(bikeAddress)
        }

        viewCommands.afterApply(command)
    }

    override fun blockDamagesUi(block: Boolean) {
        val command =
            BlockDamagesUiCommand(
                block,
            )
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.blockDamagesUi(block)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The command stores the list reference it was given rather than a copy, so a later replay
     * passes that same list object to the view.
     */
    override fun setupPhoto(damagePhotosUri: List<Uri>) {
        val command =
            SetupPhotoCommand(
                damagePhotosUri,
            )
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.setupPhoto(damagePhotosUri)
        }

        viewCommands.afterApply(command)
    }

    override fun onPhotoAdded() {
        val command =
            OnPhotoAddedCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.onPhotoAdded()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Under AddToEndSingleStrategy only the latest removal survives; removing position 2 and then
     * position 0 leaves only a command for position 0 to replay to a reattached view.
     */
    override fun onPhotoRemoved(position: Int) {
        val command =
            OnPhotoRemovedCommand(
                position,
            )
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.onPhotoRemoved(position)
        }

        viewCommands.afterApply(command)
    }

    override fun setupBikeDamagesSelector(availableDamages: List<BikeDamageResponse>) {
        val command =
            SetupBikeDamagesSelectorCommand(
                availableDamages,
            )
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.setupBikeDamagesSelector(availableDamages)
        }

        viewCommands.afterApply(command)
    }

    override fun setupScooterDamagesSelector(availableDamages: List<ScooterDamageResponse>) {
        val command =
            SetupScooterDamagesSelectorCommand(
                availableDamages,
            )
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.setupScooterDamagesSelector(availableDamages)
        }

        viewCommands.afterApply(command)
    }

    override fun enableSendButton(enable: Boolean) {
        val command =
            EnableSendButtonCommand(
                enable,
            )
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.enableSendButton(enable)
        }

        viewCommands.afterApply(command)
    }

    override fun exit() {
        val command =
            ExitCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.exit()
        }

        viewCommands.afterApply(command)
    }

    override fun setupVehicleType(vehicleType: VehicleModel.Type) {
        val command =
            SetupVehicleTypeCommand(
                vehicleType,
            )
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.setupVehicleType(vehicleType)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Uses OneExecutionStateStrategy: with a view attached the error is shown and afterApply drops
     * the command; with none attached it stays queued, is shown once on the next attach and is
     * then removed.
     */
    override fun showBikeNumberError() {
        val command =
            ShowBikeNumberErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showBikeNumberError()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Under SkipStrategy beforeApply records nothing, so this error reaches only views attached at
     * the moment of the call and is lost if there are none.
     */
    override fun showNetworkError() {
        val command =
            ShowNetworkErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showNetworkError()
        }

        viewCommands.afterApply(command)
    }

    override fun showUnknownError() {
        val command =
            ShowUnknownErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showUnknownError()
        }

        viewCommands.afterApply(command)
    }

    override fun showError(message: String) {
        val command =
            ShowErrorCommand(
                message,
            )
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showError(message)
        }

        viewCommands.afterApply(command)
    }

    override fun showErrorPlaceHolder(show: Boolean, error: String) {
        val command =
            ShowErrorPlaceHolderCommand(
                show, error,
            )
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showErrorPlaceHolder(show, error)
        }

        viewCommands.afterApply(command)
    }

    override fun showAuthorizationError() {
        val command =
            ShowAuthorizationErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showAuthorizationError()
        }

        viewCommands.afterApply(command)
    }

    override fun showNotFoundError() {
        val command =
            ShowNotFoundErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showNotFoundError()
        }

        viewCommands.afterApply(command)
    }

    override fun showInternalServerError() {
        val command =
            ShowInternalServerErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showInternalServerError()
        }

        viewCommands.afterApply(command)
    }

    override fun showBadGatewayError() {
        val command =
            ShowBadGatewayErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showBadGatewayError()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Both loading calls use SkipStrategy, so a view that attaches after showLoading and before
     * hideLoading receives neither call through replay.
     */
    override fun showLoading(delay: Long) {
        val command =
            ShowLoadingCommand(
                delay,
            )
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showLoading(delay)
        }

        viewCommands.afterApply(command)
    }

    override fun hideLoading() {
        val command =
            HideLoadingCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.hideLoading()
        }

        viewCommands.afterApply(command)
    }

    /**
     * The command carries a reference to an Android View; because SkipStrategy never queues it,
     * that reference is not kept for replay.
     */
    override fun disableButton(buttonView: View, block: Boolean) {
        val command =
            DisableButtonCommand(
                buttonView, block,
            )
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.disableButton(buttonView, block)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Each command's first constructor argument is a tag string equal to the view method's name,
     * and the second picks the strategy that governs queuing.
     */
    inner class DisableButtonCommand(val buttonView: View, val block: Boolean) :
            ViewCommand<BikeDamagesView>("disableButton", SkipStrategy::class.java) {
        override fun apply(view: BikeDamagesView) {
            view.disableButton(buttonView, block)
        }
    }

    inner class HideLoadingCommand :
            ViewCommand<BikeDamagesView>("hideLoading", SkipStrategy::class.java) {
        override fun apply(view: BikeDamagesView) {
            view.hideLoading()
        }
    }

    /**
     * Holds the delay value so apply can pass it unchanged to the view.
     */
    inner class ShowLoadingCommand(val delay: Long) :
            ViewCommand<BikeDamagesView>("showLoading", SkipStrategy::class.java) {
        override fun apply(view: BikeDamagesView) {
            view.showLoading(delay)
        }
    }

    inner class ShowBadGatewayErrorCommand :
            ViewCommand<BikeDamagesView>("showBadGatewayError", SkipStrategy::class.java) {
        override fun apply(view: BikeDamagesView) {
            view.showBadGatewayError()
        }
    }

    inner class ShowInternalServerErrorCommand :
            ViewCommand<BikeDamagesView>("showInternalServerError", SkipStrategy::class.java) {
        override fun apply(view: BikeDamagesView) {
            view.showInternalServerError()
        }
    }

    inner class ShowNotFoundErrorCommand :
            ViewCommand<BikeDamagesView>("showNotFoundError", SkipStrategy::class.java) {
        override fun apply(view: BikeDamagesView) {
            view.showNotFoundError()
        }
    }

    inner class ShowAuthorizationErrorCommand :
            ViewCommand<BikeDamagesView>("showAuthorizationError", SkipStrategy::class.java) {
        override fun apply(view: BikeDamagesView) {
            view.showAuthorizationError()
        }
    }

    /**
     * Keeps both arguments together so the visibility flag and the text are always applied as one
     * call.
     */
    inner class ShowErrorPlaceHolderCommand(val show: Boolean, val error: String) :
            ViewCommand<BikeDamagesView>("showErrorPlaceHolder", SkipStrategy::class.java) {
        override fun apply(view: BikeDamagesView) {
            view.showErrorPlaceHolder(show, error)
        }
    }

    inner class ShowErrorCommand(val message: String) :
            ViewCommand<BikeDamagesView>("showError", SkipStrategy::class.java) {
        override fun apply(view: BikeDamagesView) {
            view.showError(message)
        }
    }

    inner class ShowUnknownErrorCommand :
            ViewCommand<BikeDamagesView>("showUnknownError", SkipStrategy::class.java) {
        override fun apply(view: BikeDamagesView) {
            view.showUnknownError()
        }
    }

    inner class ShowNetworkErrorCommand :
            ViewCommand<BikeDamagesView>("showNetworkError", SkipStrategy::class.java) {
        override fun apply(view: BikeDamagesView) {
            view.showNetworkError()
        }
    }

    /**
     * The only command with OneExecutionStateStrategy, so a bike number error raised while
     * detached is shown exactly once instead of on every reattach.
     */
    inner class ShowBikeNumberErrorCommand :
            ViewCommand<BikeDamagesView>("showBikeNumberError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BikeDamagesView) {
            view.showBikeNumberError()
        }
    }

    inner class SetupVehicleTypeCommand(val vehicleType: VehicleModel.Type) :
            ViewCommand<BikeDamagesView>("setupVehicleType", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BikeDamagesView) {
            view.setupVehicleType(vehicleType)
        }
    }

    /**
     * Under AddToEndSingleStrategy the exit command stays queued after delivery, so a view
     * attached to this state later also receives exit on replay.
     */
    inner class ExitCommand : ViewCommand<BikeDamagesView>("exit", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BikeDamagesView) {
            view.exit()
        }
    }

    /**
     * Only the most recent enable value is kept; enableSendButton(true) followed by
     * enableSendButton(false) replays just false.
     */
    inner class EnableSendButtonCommand(val enable: Boolean) :
            ViewCommand<BikeDamagesView>("enableSendButton", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BikeDamagesView) {
            view.enableSendButton(enable)
        }
    }

    /**
     * The scooter and bike selector commands are separate classes, so the latest of each is kept
     * independently and both can be replayed.
     */
    inner class SetupScooterDamagesSelectorCommand(val availableDamages: List<ScooterDamageResponse>) :
            ViewCommand<BikeDamagesView>("setupScooterDamagesSelector", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BikeDamagesView) {
            view.setupScooterDamagesSelector(availableDamages)
        }
    }

    inner class SetupBikeDamagesSelectorCommand(val availableDamages: List<BikeDamageResponse>) :
            ViewCommand<BikeDamagesView>("setupBikeDamagesSelector", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BikeDamagesView) {
            view.setupBikeDamagesSelector(availableDamages)
        }
    }

    inner class OnPhotoRemovedCommand(val position: Int) :
            ViewCommand<BikeDamagesView>("onPhotoRemoved", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BikeDamagesView) {
            view.onPhotoRemoved(position)
        }
    }

    /**
     * Carries no arguments; replay calls onPhotoAdded once no matter how many photos were added
     * while the view was attached.
     */
    inner class OnPhotoAddedCommand :
            ViewCommand<BikeDamagesView>("onPhotoAdded", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BikeDamagesView) {
            view.onPhotoAdded()
        }
    }

    inner class SetupPhotoCommand(val damagePhotosUri: List<Uri>) :
            ViewCommand<BikeDamagesView>("setupPhoto", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BikeDamagesView) {
            view.setupPhoto(damagePhotosUri)
        }
    }

    /**
     * With AddToEndSingleStrategy, blockDamagesUi(true) then blockDamagesUi(false) leaves only the
     * false command, so a reattached view comes back unblocked.
     */
    inner class BlockDamagesUiCommand(val block: Boolean) :
            ViewCommand<BikeDamagesView>("blockDamagesUi", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BikeDamagesView) {
            view.blockDamagesUi(block)
        }
    }

    /**
     * Stores the address string so a reattached view shows the last address set.
     */
    inner class ShowBikeAddressCommand(val bikeAddress: String) :
            ViewCommand<BikeDamagesView>("showBikeAddress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BikeDamagesView) {
            view.showBikeAddress(bikeAddress)
        }
    }

    /**
     * Replays the most recent vehicle number to each newly attached view through apply.
     */
    inner class SetVehicleNumberCommand(val vehicleNumber: String) :
            ViewCommand<BikeDamagesView>("setVehicleNumber", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BikeDamagesView) {
            view.setVehicleNumber(vehicleNumber)
        }
    }
}
