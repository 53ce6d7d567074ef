package mitetec

sealed class ScreenEvent {
    /** Copy the payment data. */
    data object BackAction : ScreenEvent()

    /** Leave the screen. */
    data object BuySolteTiaAction : ScreenEvent()

    /** Check the payment now. */
    data object Confirm : ScreenEvent()

    /** Done: leave with the result. */
    data object CheckCyviRioStatus : ScreenEvent()

    companion object {
        /** The fragment's resume (back from the bank's app): check the payment now. */
        val Resume get() = Confirm
    }
}
