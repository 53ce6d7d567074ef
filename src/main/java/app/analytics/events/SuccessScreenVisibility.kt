package app.analytics.events

/**
 * Whether the payment flow ends on the SDK's own result screen, rather than handing the result
 * straight back to the host app.
 */
interface SuccessScreenVisibility {
    fun isVisible(): Boolean
}

/** The result screens' name for the same check. */
typealias SuccessResultScreenVisible = SuccessScreenVisibility
