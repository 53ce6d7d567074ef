package app.premium.freeze

import java.util.Date

/** The freeze info sheet: whether the frozen subscription can be unfrozen, and the next billing date. */
data class FreezeInfoState(
    val isUnfreezeAvailable: Boolean? = null,
    val date: Date? = null,
)

/** The sheet's buttons. */
sealed class FreezeEvent {
    data object FreezeClick : FreezeEvent()
    data object UnfreezeClick : FreezeEvent()
}

/** What the sheet does: close, or go on to the freeze screens. */
sealed class FreezeAction {
    data object Close : FreezeAction()
    data object Proceed : FreezeAction()
}
