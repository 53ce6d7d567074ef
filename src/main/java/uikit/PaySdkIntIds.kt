package uikit

/**
 * Drawable ids of the pay SDK UI kit read by name, each the id of the resource of that name.
 */
object PaySdkIntIds {
    val paymentToolBadge = R.drawable.payment_tool_badge
}
