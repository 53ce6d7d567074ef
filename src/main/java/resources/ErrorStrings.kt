package resources

import app.resources2.ResourceIds

/** Error texts of the start screen, the ids that ResourceIds keeps for them. */
object ErrorStrings {
    val serverError: Int get() = ResourceIds.serverErrorText
    val googleServicesError: Int get() = ResourceIds.googleServicesErrorText
}
