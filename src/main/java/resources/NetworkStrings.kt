package resources

import app.resources2.ResourceIds

/** Network error text, the id that ResourceIds keeps for it. */
object NetworkStrings {
    val networkError: Int get() = ResourceIds.networkErrorText
}
