package yookassa.mirpay

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/** The sheet shown when the Mir Pay app could not be opened (YookassaMirPayErrorBottomSheet). */
class MirPayErrorViewModel : ViewModel() {

    sealed interface Action {
        data object Close : Action
    }

    private val closeRequests = Channel<Unit>(Channel.CONFLATED)
    val close: Flow<Unit> = closeRequests.receiveAsFlow()

    fun handleAction(action: Action) {
        when (action) {
            Action.Close -> closeRequests.trySend(Unit)
        }
    }
}
